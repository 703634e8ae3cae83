/*
 * Ties the no_cross_profile_copy_paste user restriction to one settings flag. The base class
 * receives the restriction key, and this class only names the setting it lists as its subject and
 * reports through isRestricted whether that setting is set.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.AndroidForWorkSectionSettings
import com.evvania.kmsshared.settings.SubscribableSetting
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class CopyPastePolicy(
    licenseController: LicenseController,
    private val settings: AndroidForWorkSectionSettings,
    deviceAdminRepository: DevicePolicyWrapper
) : FeatureRestrictionController(
    deviceAdminRepository,
    "no_cross_profile_copy_paste",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(
        settings.subject.profileCrossCopyPasteDisallowed
    )

    override fun isRestricted(): Boolean {
        return settings.isProfileCrossCopyPasteDisallowed
    }
}
