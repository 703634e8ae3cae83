/*
 * Maps the no_modify_accounts user restriction to a settings flag chosen by ControllerMode.
 * Device-owner mode reads the system management section, and profile-owner mode reads the Android
 * for Work section. getSettingSubjects and isRestricted pick the same section, so the listed
 * subject matches the value read.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class ModifyAccountsPolicy(
    licenseController: LicenseController,
    private val mode: ControllerMode,
    private val settings: SettingsProvider,
    repository: DevicePolicyWrapper
) : FeatureRestrictionController(
    repository,
    "no_modify_accounts",
    licenseController,
) {

    /**
     * Neither when block has an else branch, so each must cover every ControllerMode. A new mode
     * needs a branch in both blocks, or the file will not compile.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(
        when (mode) {
            ControllerMode.DeviceOwner ->
                settings.systemManagementSettings.subject.modifyAccountsProhibited
            ControllerMode.ProfileOwner ->
                settings.androidForWorkSettings.subject.profileModifyAccountsDisallowed
        }
    )

    override fun isRestricted(): Boolean {
        return when (mode) {
            ControllerMode.DeviceOwner ->
                settings.systemManagementSettings.isModifyAccountsProhibited
            ControllerMode.ProfileOwner ->
                settings.androidForWorkSettings.isProfileModifyAccountsDisallowed
        }
    }

}
