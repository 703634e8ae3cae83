/*
 * Ties the DISALLOW_ADD_WIFI_CONFIG user restriction to the addWifiConfigProhibited setting. The
 * base FeatureRestrictionController gets the key, and the overrides report the single watched
 * setting and whether it is on.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

/**
 *  Controls user restriction DISALLOW_ADD_WIFI_CONFIG.
 */
class WifiConfigRestrictionController(
        repository: DevicePolicyWrapper,
        private val settings: SystemManagementSectionSettings,
        licenseController: LicenseController
) : FeatureRestrictionController(
        repository,
        UserManager.DISALLOW_ADD_WIFI_CONFIG,
        licenseController
) {

    /**
     * One subject, matching the value returned by isRestricted.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.singletonList(
            settings.subject.addWifiConfigProhibited
    )

    override fun isRestricted() = settings.isAddWifiConfigProhibited
}
