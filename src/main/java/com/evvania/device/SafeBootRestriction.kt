/*
 * Ties two safe-boot settings, a plain one and a compliance one, to the platform user restriction
 * key no_safe_boot through FeatureRestrictionController.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController

class SafeBootRestriction(
    repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : FeatureRestrictionController(
    repository,
    "no_safe_boot",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> = listOf(
        settings.subject.safeBootProhibited,
        settings.subject.safeBootProhibitedByCompliance
    )

    /**
     * Either flag is enough. Example: compliance true and plain false gives true, and only both
     * false gives false.
     */
    override fun isRestricted(): Boolean = settings.isSafeBootProhibited || settings.isSafeBootProhibitedByCompliance
}
