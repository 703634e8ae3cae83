/*
 * A device-security warning that the POST_NOTIFICATIONS permission is missing. create returns an
 * instance only on Android 13 or later, when one of two feature flags is on and the permission
 * checker reports the permission not granted; otherwise null. solve sends the user to the app's
 * details screen in system settings.
 */
package com.evvania.issues

import android.Manifest
import android.os.Build
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import com.fenvevel.featureflags.FeatureFlags
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener
import app.featureflags.FeatureFlagChecker
import app.intents.IntentHelper

class MissingPostNotificationsPermissionIssue :
    AbstractIssue(issueName, IssueType.Warning) {

    override fun getCategory(): IssueCategory = IssueCategory.DangerousSettings

    override fun getFunctionalArea(): FunctionalArea = FunctionalArea.DeviceSecurity

    @StringRes
    override fun getTitleRes(): Int = StringResourceIds.issue_missing_notifications_permission_title

    @StringRes
    override fun getDescriptionRes(): Int =
        StringResourceIds.issue_missing_notifications_permission_description

    @StringRes
    override fun getSolveButtonRes(): Int = StringResourceIds.issue_solve_button_allow

    override fun solve(activity: FragmentActivity) {
        IntentHelper.openAppDetails(activity)
    }

    companion object {
        @JvmField
        val issueName: String = MissingPostNotificationsPermissionIssue::class.simpleName!!

        @JvmStatic
        fun create(
            permissionChecker: PermissionListener,
            featureFlagsConfig: FeatureFlagChecker
        ): MissingPostNotificationsPermissionIssue? {
            // Cases: SDK below TIRAMISU gives no issue, as the runtime permission exists only from
            // that level; either flag on gives an issue if not granted; both flags off give none.
            // Example: API 34, first flag off, second on, permission denied gives an issue.
            val showIssue = when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> false
                else -> {
                    when {
                        featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_5775068_REQUEST_POST_NOTIFICATIONS_PERMISSION) ||
                                featureFlagsConfig.isEnabled(
                                    FeatureFlags.FEATURE_5775068_POST_NOTIFICATIONS_PERMISSION_ISSUE
                                ) -> {
                            // The cast assumes a DefaultPermissionChecker; another
                            // PermissionListener throws ClassCastException.
                            !(permissionChecker as DefaultPermissionChecker)
                                .isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)
                        }
                        else -> false
                    }
                }
            }
            return if (showIssue) MissingPostNotificationsPermissionIssue() else null
        }
    }
}
