/*
 * Raises a warning when the work-profile password needs changing, under the WorkProfile license
 * and a live profile connection. create reads the pending password state and computes whether the
 * password is disabled, expiring, expired or pending. That result is then narrowed by the
 * profile-created and password-required settings. The title uses the same expiry status, and solve
 * asks the profile side to open its change-password screen.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.kmsshared.AndroidForWorkSettings
import com.evvania.kmsshared.IssuesHolder
import com.evvania.kmsshared.ProfilePasswordIssue
import com.evvania.kmsshared.PasswordPolicyEnforcer
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.licensing.LicensedAction
import app.license.LicenseController
import app.license.LicenseManager

class WorkProfilePasswordNotSufficientIssue(
    private val workProfileConnector: ProfileSyncMarker,
    private val settings: SettingsProvider,
    private val workProfilePasswordStateProvider: IssuesHolder,
    private val screenLockCodeRepository: AndroidForWorkSettings
) : AbstractIssue(WorkProfilePasswordNotSufficientIssue::class.java.name, IssueType.Warning) {
    /**
     * Always passes true, with the configured profile minimum length.
     */
    override fun getDescriptionRes() =
        ProfilePasswordIssue(settings.androidForWorkSettings.profilePasswordMinLength)
            .getDescriptionRes(true)

    /**
     * The description resource is formatted with the profile minimum length, so a value of 4
     * appears as 4 in the text.
     */
    override fun getDescription(): String =
        context.getString(
            descriptionRes,
            settingsProvider.androidForWorkSettings.profilePasswordMinLength
        )

    override fun getTitleRes(): Int {
        val profileState = workProfilePasswordStateProvider.pendingIssues
        // Without pending state, -1 matches neither case below and gives the generic
        // change-required title.
        val passwordState = if (profileState != null) {
            (screenLockCodeRepository as PasswordPolicyEnforcer)
                .getPasswordExpiryStatus(profileState.passwordExpiration, true)
        } else {
            -1
        }
        // 1: the password expires soon, 2: the password has expired
        return when (passwordState) {
            1 -> StringResourceIds.issue_work_profile_lock_screen_password_expires_title
            2 -> StringResourceIds.issue_work_profile_lock_screen_password_expired_title
            else -> StringResourceIds.issue_work_profile_lock_screen_password_change_required_title
        }
    }

    override fun getFunctionalArea() = FunctionalArea.PasswordProtection

    override fun getSolveButtonRes() = StringResourceIds.issue_solve_button_change

    override fun getCategory() = IssueCategory.PasswordPolicy

    override fun solve(activity: FragmentActivity) {
        // Nothing is sent while the profile connection is down.
        with(workProfileConnector as AndroidForWorkManager) {
            if (connected.get()) {
                commandQueue.send(ProfileSyncCommand(ProfileSyncCommandType.RequestChangePasswordActivity, false))
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(
            licenseController: LicenseController,
            settingsProvider: SettingsProvider,
            workProfileConnector: ProfileSyncMarker,
            workProfilePasswordStateProvider: IssuesHolder,
            screenLockCodeRepository: AndroidForWorkSettings
        ): WorkProfilePasswordNotSufficientIssue? {
            // The license is read regardless of state but only applied in the final condition.
            val workProfileLicensed = (licenseController as LicenseManager).licenseInfo
                .isActionAllowed(LicensedAction.WorkProfile)
            var passwordNotChanged = false

            // Null pending state leaves passwordNotChanged false, so create returns null.
            val profileState = workProfilePasswordStateProvider.pendingIssues

            if (profileState != null) {
                // True is passed as the work-profile flag, where the device-level check passes
                // isWorkProfile.
                val passwordState = (screenLockCodeRepository as PasswordPolicyEnforcer)
                    .getPasswordExpiryStatus(profileState.passwordExpiration, true)
                val expired = passwordState == 2 || passwordState == 1
                // For example, an enabled, non-pending profile with status 1 gives true, while
                // status 0 gives false.
                passwordNotChanged =
                    !profileState.isEnabled || expired || profileState.isPending

                // Overrides the previous result. It stays true only if a profile was created and a
                // profile password is required.
                passwordNotChanged =
                    settingsProvider.androidForWorkSettings.run {
                        isProfileCreated && isProfilePasswordRequired && passwordNotChanged
                    }
            }

            // All three must hold: connected profile, WorkProfile license and a password needing
            // change.
            return if ((workProfileConnector as AndroidForWorkManager).connected.get()
                && workProfileLicensed
                && passwordNotChanged)
                WorkProfilePasswordNotSufficientIssue(
                    workProfileConnector,
                    settingsProvider,
                    workProfilePasswordStateProvider,
                    screenLockCodeRepository
                )
            else
                null
        }
    }
}
