/*
 * Binds the DISALLOW_CONFIG_MOBILE_NETWORKS user restriction to the configMobileNetworksProhibited
 * setting. The base FeatureRestrictionController gets the key, and the overrides supply the single
 * watched setting and its current value.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

/**
 *  Controls user restriction DISALLOW_CONFIG_MOBILE_NETWORKS.
 */
class ConfigMobileNetworksRestrictionController(
        repository: DevicePolicyWrapper,
        private val settings: SystemManagementSectionSettings,
        licenseController: LicenseController
) : FeatureRestrictionController(
        repository,
        UserManager.DISALLOW_CONFIG_MOBILE_NETWORKS,
        licenseController
) {

    /**
     * One subject only, and it is the setting read by isRestricted below.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.singletonList(
            settings.subject.configMobileNetworksProhibited
    )

    override fun isRestricted(): Boolean = settings.isConfigMobileNetworksProhibited
}
