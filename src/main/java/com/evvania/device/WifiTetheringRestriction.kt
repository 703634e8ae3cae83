/*
 * Applies the "no_wifi_tethering" key from the Wi-Fi tethering setting alone. It is narrower than
 * the all-tethering key used by TetheringConfigRestriction.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

class WifiTetheringRestriction(repository: DevicePolicyWrapper, val settings:SystemManagementSectionSettings, licenseController:LicenseController) : FeatureRestrictionController(repository, "no_wifi_tethering",licenseController) {
    override fun getSettingSubjects() = ListFactory.listOf(settings.subject.wifiTetheringProhibited)
    override fun isRestricted() = settings.isWifiTetheringProhibited

}
