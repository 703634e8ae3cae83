/*
 * Raises a critical issue when a work profile exists but its reset-password token is not active.
 * The companion's create checks the stored profile flag and the manager's token state. solve asks
 * the connected work profile to activate the token by queueing a sync command.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncCommand
import com.evvania.endpoint.androidforwork.ProfileSyncCommandType
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import com.evvania.kmsshared.settings.SettingsProvider

/**
 * The issue id is the fully qualified class name, and the severity is always Critical.
 */
class ProfileOwnerResetPasswordTokenInactiveIssue(
    private val workProfileConnector: ProfileSyncMarker
) : AbstractIssue(ProfileOwnerResetPasswordTokenInactiveIssue::class.java.name, IssueType.Critical) {
    override fun getTitleRes() =
        StringResourceIds.issue_work_profile_reset_token_not_activated_title

    override fun getDescriptionRes() =
        StringResourceIds.issue_work_profile_reset_token_not_activated_description

    override fun getFunctionalArea() = FunctionalArea.PasswordProtection

    override fun getSolveButtonRes() = StringResourceIds.issue_solve_button_activate_work_profile

    override fun getCategory() = IssueCategory.Unknown

    /**
     * When the profile connection is down, solve does nothing and the issue stays as it is.
     */
    override fun solve(activity: FragmentActivity) {
        val afw = workProfileConnector as AndroidForWorkManager
        if (afw.connected.get()) {
            // Sends the ActivateResetPasswordToken command through the manager's command queue.
            afw.commandQueue.send(ProfileSyncCommand(ProfileSyncCommandType.ActivateResetPasswordToken, false))
        }
    }

    companion object {
        @JvmStatic
        fun create(
            settingsProvider: SettingsProvider,
            workProfileConnector: ProfileSyncMarker
        ): ProfileOwnerResetPasswordTokenInactiveIssue? {
            // Returns null when no profile was created or when checkResetPasswordToken reports
            // true. Only a created profile with that check false yields an issue.
            return when {
                !settingsProvider.androidForWorkSettings.isProfileCreated -> null
                (workProfileConnector as AndroidForWorkManager).checkResetPasswordToken() -> null
                else -> ProfileOwnerResetPasswordTokenInactiveIssue(workProfileConnector)
            }
        }
    }
}
