/*
 * Raises a warning when the device lock-screen password must change, whether because an update is
 * pending or because it is expiring or expired. create checks device-admin state, the
 * pending-update flag and the expiry status, and builds the issue only under the DeviceManagement
 * license. The title is recomputed from expiry status on each read. The description is filled with
 * the configured minimum length. solve either opens the password change screen or asks for
 * device-admin rights first.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.dorrarex.kts.antitheft.AntiThiefService
import com.dorrarex.kts.antitheft.AntiThiefServiceImpl
import com.dorrarex.view.StringResourceIds
import com.evvania.kmsshared.AndroidForWorkSettings
import com.evvania.kmsshared.ComplexPasswordIssue
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.LockScreenPasswordIntents
import com.evvania.kmsshared.PasswordPolicyEnforcer
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import com.evvania.licensing.LicensedAction
import app.camerablock.CompatUtils
import app.devicepolicy.DevicePolicyWrapper
import dialogs.RequestDeviceAdminDialog
import app.license.LicenseController
import app.license.LicenseManager

open class ScreenLockPasswordNotSufficientIssue(
    private val screenLockContext: DevicePolicyWrapper,
    private val screenLockCodeRepository: AndroidForWorkSettings
) : AbstractIssue(ScreenLockPasswordNotSufficientIssue::class.java.name, IssueType.Warning) {
    /**
     * The flag passed is true when the device admin does not require a complex password.
     * ComplexPasswordIssue then picks between the medium and high complexity descriptions.
     */
    override fun getDescriptionRes() =
        ComplexPasswordIssue(
            settingsProvider.systemManagementSettings.passwordMinimumLength,
            StringResourceIds.issue_lock_screen_password_medium_complexity_required_description,
            StringResourceIds.issue_lock_screen_password_high_complexity_required_description
        ).getDescriptionRes(!DeviceAdminChecker.isComplexPasswordRequired(screenLockContext.context))

    /**
     * The chosen resource is formatted with the minimum length, so a setting of 6 puts 6 into the
     * text.
     */
    override fun getDescription(): String =
        String.format(
            context.getString(descriptionRes),
            settingsProvider.systemManagementSettings.passwordMinimumLength
        )

    /**
     * Uses the same expiry lookup as create, from the admin component's password expiration and
     * the work-profile flag.
     */
    override fun getTitleRes(): Int {
        val repository = screenLockCodeRepository as PasswordPolicyEnforcer
        val devicePolicy = repository.deviceAdminRepository
        val passwordState = repository.getPasswordExpiryStatus(
            devicePolicy.devicePolicyManager.getPasswordExpiration(
                DeviceAdminChecker.getAdminComponent(devicePolicy.context)
            ),
            repository.isWorkProfile
        )
        // 1: the password expires soon, 2: the password has expired
        return when (passwordState) {
            1 -> StringResourceIds.issue_lock_screen_password_expires_title
            2 -> StringResourceIds.issue_lock_screen_password_expired_title
            else -> StringResourceIds.issue_lock_screen_password_change_required_title
        }
    }

    override fun getFunctionalArea() = FunctionalArea.PasswordProtection

    override fun getSolveButtonRes() = StringResourceIds.issue_solve_button_change

    override fun getCategory() = IssueCategory.PasswordPolicy

    /**
     * Passes the configured required password quality on to the shared change flow.
     */
    override fun solve(activity: FragmentActivity) {
        requestPasswordChange(
            activity,
            settingsProvider.systemManagementSettings.requiredPasswordQuality,
            screenLockCodeRepository
        )
    }

    companion object {
        @JvmStatic
        fun create(
            screenLockContext: DevicePolicyWrapper,
            licenseController: LicenseController,
            antiThiefService: AntiThiefService,
            screenLockCodeRepository: AndroidForWorkSettings
        ): ScreenLockPasswordNotSufficientIssue? {
            // The license result is read first but only combined at the end, so an unlicensed
            // device never gets the issue.
            val deviceManagementLicensed = (licenseController as LicenseManager).licenseInfo
                .isActionAllowed(LicensedAction.DeviceManagement)
            var passwordChangeRequired = false

            // If device admin is inactive, passwordChangeRequired stays false and create returns
            // null.
            if (DeviceAdminChecker.isDeviceAdminActive(screenLockContext.context)) {
                // A pending password update makes a change required without consulting expiry.
                if (!(antiThiefService as AntiThiefServiceImpl).passwordRepository.needsPasswordUpdate()) {
                    val repository = screenLockCodeRepository as PasswordPolicyEnforcer
                    val devicePolicy = repository.deviceAdminRepository
                    val passwordState = repository.getPasswordExpiryStatus(
                        devicePolicy.devicePolicyManager.getPasswordExpiration(
                            DeviceAdminChecker.getAdminComponent(devicePolicy.context)
                        ),
                        repository.isWorkProfile
                    )
                    // expired or expiring soon
                    if (listOf(2, 1).contains(passwordState)) {
                        passwordChangeRequired = true
                    }
                } else {
                    passwordChangeRequired = true
                }
            }

            // Both conditions must hold. A required change on an unlicensed device still yields
            // null.
            return if (deviceManagementLicensed && passwordChangeRequired) {
                ScreenLockPasswordNotSufficientIssue(screenLockContext, screenLockCodeRepository)
            } else {
                null
            }
        }

        @JvmStatic
        fun requestPasswordChange(
            activity: FragmentActivity,
            quality: SystemManagementSectionSettings.PasswordQuality,
            screenLockCodeRepository: AndroidForWorkSettings
        ) {
            // Launching the change intent needs an active device admin. Otherwise the user is
            // first asked to grant admin rights.
            if (DeviceAdminChecker.isDeviceAdminActive(activity)) {
                activity.startActivity(
                    LockScreenPasswordIntents.createPasswordChangeIntent(
                        activity,
                        screenLockCodeRepository,
                        quality
                    )
                )
            } else {
                val fragmentTag = "requestDeviceAdminDialog"
                val fragmentManager = activity.supportFragmentManager
                // The tag lookup keeps repeated solve taps from stacking a second admin dialog.
                if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                    CompatUtils.addFragmentIfAbsent(
                        RequestDeviceAdminDialog(),
                        fragmentTag,
                        fragmentManager
                    )
                }
            }
        }
    }
}
