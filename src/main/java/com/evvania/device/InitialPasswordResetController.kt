/*
 * Resets the device password to an initial password that is stored encrypted in settings. apply()
 * first checks for device-owner or device-admin rights. Under a lock, it stores the result of
 * resetPassword() in the force-password-policy-applied flag, so once that flag is set later calls
 * skip the reset and clear any reset-password issue instead. resetPassword() uses the token API on
 * O and later when the caller qualifies, and the older API otherwise. A missing or inactive token
 * ends in false, and an inactive token may raise a ResetPasswordIssue.
 */
package com.evvania.device

import android.app.admin.DevicePolicyManager
import android.os.Build
import app.credentials.CredentialsEncryptor
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.endpoint.ResetPasswordTokenRepository
import com.evvania.endpoint.ResetPasswordTokenManager
import com.evvania.issues.IssueController
import com.evvania.issues.ResetPasswordIssue
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.logging.Logger2
import com.evvania.kmsshared.DeviceAdminChecker
import javax.inject.Provider as InstanceProvider

/**
 * Resets the device password to the initial password from settings.
 */
class InitialPasswordResetController(
        private val repository: DevicePolicyWrapper,
        private val settings: SystemManagementSectionSettings,
        private val passwordCipher: CredentialsEncryptor,
        private val issuesService: InstanceProvider<IssueController>,
        private val tokenProvider: ResetPasswordTokenRepository,
        licenseController: LicenseController
) : RestrictionController(licenseController) {

    override fun apply() {
        val deviceAdmin = DeviceAdminChecker.isDeviceAdmin(repository.context)
        // A device owner always qualifies, but a plain device admin qualifies only up to Q (API
        // 29). For example, a non-owner admin on API 30 does nothing here.
        if (DeviceAdminChecker.isDeviceOwner(repository.context) ||
                deviceAdmin && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // The lock stops two concurrent calls from both seeing the flag unset and resetting
            // the password twice.
            synchronized(this) {
                if (settings.encryptedInitialPassword.isNotEmpty() && !settings.isForcePasswordPolicyApplied) {
                    // Skipping the boot credential prompt needs M or later and PIN on start-up
                    // allowed; otherwise the flags stay 0.
                    val resetPasswordFlags
                            = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settings.isPinOnStartUpAllowed)
                        DevicePolicyManager.RESET_PASSWORD_DO_NOT_ASK_CREDENTIALS_ON_BOOT
                    else
                        0
                    try {
                        // A false result leaves the flag unset, so the next apply() tries the
                        // reset again.
                        settings.edit().setForcePasswordPolicyApplied(
                                (resetPassword(passwordCipher.decrypt(settings.encryptedInitialPassword), resetPasswordFlags))
                        ).commitWithoutEvent()
                    } catch (e: Throwable) {
                        // Exceptions from decryption or the reset are logged and swallowed, which
                        // leaves the applied flag unchanged.
                        Logger2.error("K0", e)
                    }
                } else {
                    (issuesService.get() as IssueController).updateIssue(null, ResetPasswordIssue::class.java.name)
                }
            }
        }
    }

    override fun onDeactivate() = Unit

    /**
     * Returns the settings subjects for the encrypted initial password and the PIN-on-startup
     * option.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(settings.subject.encryptedInitialPassword, settings.subject.pinOnStartUpAllowed)
    }

    fun resetPassword(password: String, resetPasswordFlags: Int): Boolean {
        // The token path needs API 26 or later, plus either API above 29 or device ownership. For
        // example, an owner on API 28 uses tokens, while a non-owner admin on API 28 uses the
        // legacy call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q || DeviceAdminChecker.isDeviceOwner(repository.context))) {
            // A null token falls through to false without touching the issue.
            val token = (tokenProvider as ResetPasswordTokenManager).getOrCreateToken()
            if (token != null) {
                val isTokenActive: Boolean = repository.devicePolicyManager.isResetPasswordTokenActive(DeviceAdminChecker.getAdminComponent(repository.context))
                var issue: ResetPasswordIssue? = null

                // With an active token the password is set, the issue is cleared, and the result
                // is true. If the token reset fails, the result is false.
                if (isTokenActive) {
                     if (!repository.devicePolicyManager.resetPasswordWithToken(
                            DeviceAdminChecker.getAdminComponent(repository.context), password, token, resetPasswordFlags
                    )) return false
                    (issuesService.get() as IssueController).updateIssue(issue, ResetPasswordIssue::class.java.name)

                    return true
                }

                val issueController = issuesService.get() as IssueController
                val settingsProvider = issueController.settings
                // With an inactive token, a new issue is raised only while the applied flag, read
                // through the issue controller's settings, is unset; otherwise null is passed.
                issueController.updateIssue(
                         if(!settingsProvider.systemManagementSettings.isForcePasswordPolicyApplied) ResetPasswordIssue() else issue, ResetPasswordIssue::class.java.name
                )
            }

            false
        } else {
            // This is the legacy path, reached below API 26 or by a non-owner admin on API 26–29.
            // It reports true without looking at the call's return value.
            repository.devicePolicyManager.resetPassword(password, resetPasswordFlags)
            true
        }
    }
}
