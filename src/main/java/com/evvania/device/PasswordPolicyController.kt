package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.endpoint.androidforwork.PersonalProfileConnector
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.kmsshared.AndroidForWorkSettings
import com.evvania.kmsshared.PasswordPolicyEnforcer
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import javax.inject.Provider

/**
 * Keeps the lock screen password requirements of the device (DeviceOwner) or of the work profile
 * (ProfileOwner) in line with the administrator's settings. In a work profile the personal side is
 * told the new password state after each change.
 */
class PasswordPolicyController(
    private val repository: DevicePolicyWrapper,
    private val workProfileInfoProvider: WorkProfileInfoProvider,
    private val workProfilePasswordStateSender: Provider<PersonalProfileConnector>,
    licenseController: LicenseController,
    private val settingsProvider: SettingsProvider,
    private val mode: ControllerMode,
    private val screenLockCodeRepository: AndroidForWorkSettings
) : RestrictionController(licenseController) {

    override fun getSettingSubjects(): List<SubscribableSetting> = when (mode) {
        ControllerMode.DeviceOwner -> settingsProvider.systemManagementSettings.subject.let {
            listOf(
                it.passwordRequired, it.requiredPasswordQuality, it.passwordMinimumLength,
                it.passwordMinimumUpperCase, it.passwordMinimumLowerCase, it.passwordMinimumLetters,
                it.passwordMinimumNumeric, it.passwordMinimumSymbols, it.passwordMinimumNonLetter,
                it.passwordHistoryLength, it.passwordExpirationTimeout, it.maxAllowedFailedPasswordAttempts
            )
        }
        ControllerMode.ProfileOwner -> settingsProvider.androidForWorkSettings.subject.let {
            listOf(
                it.profilePasswordRequired, it.profileRequiredPasswordQuality, it.profilePasswordMinLength,
                it.profilePasswordMinimumUpperCase, it.profilePasswordMinimumLowerCase,
                it.profilePasswordMinimumLetters, it.profilePasswordMinimumNumeric,
                it.profilePasswordMinimumSymbols, it.profilePasswordMinimumNonLetter,
                it.profilePasswordHistoryLength, it.profilePasswordExpirationTimeout,
                it.profileMaxAllowedFailedPasswordAttempts
            )
        }
    }

    override fun apply() {
        (screenLockCodeRepository as PasswordPolicyEnforcer).enforcePasswordPolicy()
        sendProfilePasswordState()
    }

    override fun onDeactivate() {
        (screenLockCodeRepository as PasswordPolicyEnforcer).clearPasswordRequirement()
        sendProfilePasswordState()
    }

    /** The connector sends nothing while the personal side is not connected. */
    private fun sendProfilePasswordState() {
        if (mode == ControllerMode.ProfileOwner && workProfileInfoProvider.isProfileOwner()) {
            workProfilePasswordStateSender.get().sendPasswordState()
        }
    }
}
