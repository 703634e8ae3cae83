/*
 * Defines a critical issue raised when the auto-revoke interactor does not report the app as
 * whitelisted, plus a factory that decides whether to raise it. create checks device admin,
 * accessibility and vendor exemptions and returns the issue only when none apply. solve opens
 * DisableAutoRevokePermissionsActivity.
 */
package com.evvania.issues

import accessibility2.AccessibilityUtils
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.dorrarex.view.StringResourceIds
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.permissions.DisableAutoRevokePermissionsActivity
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl
import app.devicepolicy.DevicePolicyWrapper
import app.device.DeviceInfo
import app.device.DeviceVendorChecker
import app.logging.Logger2

class AutoRevokePermissionsNotDisabledIssue constructor() :
    AbstractIssue(
        AutoRevokePermissionsNotDisabledIssue::class.java.name,
        IssueType.Critical
    ) {

    public override fun getTitleRes(): Int {
        return StringResourceIds.issues_auto_revoke_permissions_title
    }

    override fun getDescriptionRes(): Int {
        return StringResourceIds.issues_auto_revoke_permissions_description
    }

    public override fun getFunctionalArea(): FunctionalArea {
        return FunctionalArea.DeviceSecurity
    }

    public override fun getSolveButtonRes(): Int {
        return StringResourceIds.issues_auto_revoke_permissions_solve_button
    }

    override fun getCategory(): IssueCategory {
        return IssueCategory.DangerousSettings
    }

    public override fun solve(activity: FragmentActivity) {
        // The intent is built with the issue's own context, while the passed activity is what
        // starts it.
        activity.startActivity(
            Intent(
                context,
                DisableAutoRevokePermissionsActivity::class.java
            )
        )
    }

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            autoRevokePermissionsInteractor: AutoRevokePermissionsInteractorImpl,
            deviceAdminRepository: DevicePolicyWrapper,
            deviceInfoProvider: DeviceInfo,
            xiaomiInfoProvider: DeviceVendorChecker
        ): AutoRevokePermissionsNotDisabledIssue? {
            try {
                // A whitelisted app skips every check and falls through to null.
                if (!autoRevokePermissionsInteractor.isWhiteListed()) {
                    val isDeviceAdminActive = DeviceAdminChecker.isDeviceAdminActive(deviceAdminRepository.context)

                    // Below API 31, an active device admin alone exempts the app.
                    var noScope31: Boolean = isDeviceAdminActive && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)

                    // From API 33, either active device admin or an enabled accessibility service
                    // exempts the app. This version check goes through deviceInfoProvider, not
                    // Build.
                    var noScope33: Boolean = (deviceInfoProvider.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)
                            && (isDeviceAdminActive || AccessibilityUtils.isServiceEnabled(context)))

                    // On Xiaomi devices an active device admin exempts the app at any API level.
                    // Example: API 32 with admin active on a non-Xiaomi device leaves all three
                    // flags false, so the issue is created.
                    var okMiui = xiaomiInfoProvider.isXiaomiDevice && isDeviceAdminActive

                    return if (noScope31 || noScope33 || okMiui) {
                        null
                    } else {
                        AutoRevokePermissionsNotDisabledIssue()
                    }
                }
            } catch (exc: Throwable) {
                // Any failure in these checks is logged and treated as no issue.
                Logger2.error("AutoRevokePermissionsNotDisabledIssue", exc)
            }
            return null
        }
    }
}
