/*
 * Applies the "no_bluetooth_sharing" key when outgoing Bluetooth connections are prohibited or
 * when Bluetooth is prohibited by compliance.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings

class BluetoothSharingRestriction(repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController) : FeatureRestrictionController(repository, "no_bluetooth_sharing",licenseController) {
    override fun getSettingSubjects(): List<SubscribableSetting> =
         listOf(settings.subject.bluetoothOutgoingConnectionsProhibited, settings.subject.bluetoothProhibitedByCompliance)

    /**
     * For example, outgoing false with compliance true gives true. Sharing is then blocked even
     * though its own setting allows outgoing connections.
     */
    override fun isRestricted(): Boolean = settings.isBluetoothOutgoingConnectionsProhibited || settings.isBluetoothProhibitedByCompliance
}
