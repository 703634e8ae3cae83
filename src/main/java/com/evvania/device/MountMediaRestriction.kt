/*
 * Ties the mount-physical-media prohibition setting to the platform user restriction key
 * no_physical_media, passing the key and the device policy wrapper to
 * FeatureRestrictionController.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class MountMediaRestriction(
    repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : FeatureRestrictionController(
    repository,
    "no_physical_media",
    licenseController
) {
    override fun getSettingSubjects(): List<SubscribableSetting> =
        ListFactory.of(settings.subject.mountPhysicalMediaProhibited)

    /**
     * Restricted exactly when the single subscribed setting is on.
     */
    override fun isRestricted(): Boolean = settings.isMountPhysicalMediaProhibited
}
