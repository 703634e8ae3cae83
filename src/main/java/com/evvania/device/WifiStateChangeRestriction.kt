/*
 * Maps two settings onto UserManager.DISALLOW_CHANGE_WIFI_STATE: the direct ban on changing Wi-Fi
 * state and the compliance ban on Wi-Fi.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings

class WifiStateChangeRestriction(repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController) : FeatureRestrictionController(repository, UserManager.DISALLOW_CHANGE_WIFI_STATE,licenseController) {
    override fun getSettingSubjects(): List<SubscribableSetting> =
         listOf(
                settings.subject.wifiStateChangingProhibited,
                settings.subject.wifiProhibitedByCompliance)

    /**
     * Either flag keeps the restriction on. For example, state changing allowed with compliance
     * true still gives true, and only both false lifts it.
     */
    override fun isRestricted(): Boolean =
         settings.isWifiStateChangingProhibited || settings.isWifiProhibitedByCompliance

}
