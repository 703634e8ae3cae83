/*
 * Applies the "no_wifi_direct" key from the Wi-Fi Direct setting alone. The restriction is on
 * exactly when isWifiDirectProhibited is true.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

class WifiDirectRestriction(repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController) : FeatureRestrictionController(repository, "no_wifi_direct",licenseController) {
    override fun getSettingSubjects(): List<SubscribableSetting> =
         ListFactory.listOf(settings.subject.wifiDirectProhibited)

    override fun isRestricted(): Boolean = settings.isWifiDirectProhibited
}
