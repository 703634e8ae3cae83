/*
 * Maps the Wi-Fi changes setting onto UserManager.DISALLOW_CONFIG_WIFI. That key covers
 * configuring Wi-Fi, while WifiStateChangeRestriction covers turning it on and off.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

class WifiConfigRestriction(repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController) : FeatureRestrictionController(repository, UserManager.DISALLOW_CONFIG_WIFI,licenseController) {
    override fun getSettingSubjects() = ListFactory.listOf(settings.subject.wifiChangesProhibited)
    override fun isRestricted(): Boolean = settings.isWifiChangesProhibited

}
