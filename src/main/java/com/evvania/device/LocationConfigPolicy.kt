/*
 * Ties the no_config_location user restriction to the manageLocationServicesProhibited flag. The
 * base class gets the restriction key, and this class names that one setting as its subject and
 * returns its value from isRestricted.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class LocationConfigPolicy(
    repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : FeatureRestrictionController(
    repository,
    "no_config_location",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(
        settings.subject.manageLocationServicesProhibited
    )

    override fun isRestricted(): Boolean {
        return settings.isManageLocationServicesProhibited
    }

}
