/*
 * Turns keyguard features on or off as a whole from one settings flag. Both apply and onDeactivate
 * pass DevicePolicyHelper.setKeyguardFeaturesDisabled the wrapper's DevicePolicyManager and the
 * admin component looked up from the wrapper's context. apply passes the current flag, and
 * onDeactivate always passes false.
 */
package com.evvania.device

import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import devicepolicy.DevicePolicyHelper
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class KeyguardFeaturesPolicy(
    private val repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : RestrictionController(licenseController) {

    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(
        settings.subject.allKeyguardFeaturesProhibited
    )

    override fun apply() {
        val allKeyguardFeaturesProhibited = settings.isAllKeyguardFeaturesProhibited
        DevicePolicyHelper.setKeyguardFeaturesDisabled(
            repository.devicePolicyManager,
            DeviceAdminChecker.getAdminComponent(repository.context),
            allKeyguardFeaturesProhibited
        )
    }

    /**
     * Resets with false regardless of settings, undoing whatever apply last set.
     */
    override fun onDeactivate() {
        DevicePolicyHelper.setKeyguardFeaturesDisabled(
            repository.devicePolicyManager,
            DeviceAdminChecker.getAdminComponent(repository.context),
            false
        )
    }
}
