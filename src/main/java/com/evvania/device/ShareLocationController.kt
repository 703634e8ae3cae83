/*
 * Ties the platform's share-location user restriction to the system-management "share location
 * prohibited" setting. FeatureRestrictionController sets it from isRestricted() on each refresh
 * and clears it on deactivation.
 */
package com.evvania.device

import android.os.UserManager
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController

internal class ShareLocationController(
    repository: DevicePolicyWrapper,
    private val systemManagementSettings: SystemManagementSectionSettings,
    license: LicenseController
) : FeatureRestrictionController(repository, UserManager.DISALLOW_SHARE_LOCATION, license) {
    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(systemManagementSettings.subject.shareLocationProhibited)
    }

    /**
     * The value is read at call time, so each refresh uses the latest setting.
     */
    override fun isRestricted(): Boolean =
        systemManagementSettings.isShareLocationProhibited
}
