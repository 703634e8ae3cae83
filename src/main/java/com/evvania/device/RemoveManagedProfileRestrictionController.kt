/*
 * Binds DISALLOW_REMOVE_MANAGED_PROFILE to the removeManagedProfilesProhibited setting. The
 * FeatureRestrictionController base receives the key and the device policy wrapper, and the two
 * overrides supply the single watched setting and its current value.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

/**
 *  Controls user restriction that prevents user to remove managed profiles in device settings.
 */
class RemoveManagedProfileRestrictionController(
        deviceAdminRepository: DevicePolicyWrapper,
        private val settings: SystemManagementSectionSettings,
        licenseController: LicenseController
) : FeatureRestrictionController(
        deviceAdminRepository,
        UserManager.DISALLOW_REMOVE_MANAGED_PROFILE,
        licenseController
) {

    /**
     * The single subject is the one whose value isRestricted returns.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.singletonList(
            settings.subject.removeManagedProfilesProhibited
    )

    override fun isRestricted() = settings.isRemoveManagedProfilesProhibited
}
