/*
 * Ties the DISALLOW_CONFIG_BLUETOOTH user restriction to FeatureRestrictionController, passing
 * along the policy wrapper and license controller, with its state driven by one settings value.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

/**
 * Blocks changes to the Bluetooth configuration only. Turning Bluetooth off entirely is handled by
 * BluetoothUserRestriction.
 */
class BluetoothConfigRestriction(repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController)
    : FeatureRestrictionController(repository, UserManager.DISALLOW_CONFIG_BLUETOOTH,licenseController) {
    /**
     * Returns exactly one subject, bluetoothChangesProhibited, the same setting that isRestricted
     * reads.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(settings.subject.bluetoothChangesProhibited)

    /**
     * Reads the setting's current value each call; true means configuration changes are blocked.
     */
    override fun isRestricted(): Boolean = settings.isBluetoothChangesProhibited
}
