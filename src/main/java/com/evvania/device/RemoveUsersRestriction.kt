/*
 * Ties the remove-users prohibition setting to the platform user restriction key no_remove_user,
 * passing the key and the device policy wrapper to FeatureRestrictionController.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class RemoveUsersRestriction(
    repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : FeatureRestrictionController(
    repository,
    "no_remove_user",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> =
        ListFactory.of(settings.subject.removeUsersProhibited)

    /**
     * Restricted exactly when the single subscribed setting is on.
     */
    override fun isRestricted(): Boolean {
        return settings.isRemoveUsersProhibited
    }
}
