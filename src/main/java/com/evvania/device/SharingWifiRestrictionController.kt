/*
 * Ties the platform restriction on sharing admin-configured Wi-Fi networks to the matching
 * system-management setting. FeatureRestrictionController sets it with that setting and clears it
 * on deactivation.
 */
package com.evvania.device

import android.os.UserManager
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController

internal class SharingWifiRestrictionController(
    repository: DevicePolicyWrapper,
    private val systemManagementSettings: SystemManagementSectionSettings,
    license: LicenseController
) : FeatureRestrictionController(repository, UserManager.DISALLOW_SHARING_ADMIN_CONFIGURED_WIFI, license) {
    /**
     * Only this setting triggers a refresh; changes to the other Wi-Fi settings do not reach this
     * controller.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(systemManagementSettings.subject.sharingAdminConfiguredWifiProhibited)
    }

    override fun isRestricted(): Boolean {
        return systemManagementSettings.isSharingAdminConfiguredWifiProhibited
    }
}
