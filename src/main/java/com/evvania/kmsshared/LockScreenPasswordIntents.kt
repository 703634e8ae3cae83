/*
 * Builds the intent that sends the user to set or change the screen lock. Building it has side
 * effects: on the legacy password API it applies the required quality, and it always shows a toast
 * about the change. The required quality is turned into a DevicePolicyManager constant through
 * PasswordQualities. Whether a secure lock already exists is read from KeyguardManager on API 23
 * and up; below that it is found by briefly lifting the admin's quality policy. On Android 7.1 and
 * 7.1.1 the security settings screen replaces the set-password action when an activity handles it,
 * and a different message is shown.
 */
package com.evvania.kmsshared

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.dorrarex.view.StringResourceIds
import com.evvania.kmsshared.settings.AndroidForWorkSectionSettings
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.camerablock.CompatUtils
import app.intents.IntentHelper

/**
 * Stateless; every call works only from its arguments and the platform services.
 */
object LockScreenPasswordIntents {
    /**
     * Uses the work profile's required quality from the Android for Work section.
     */
    @JvmStatic
    fun getLockScreenIntent(
        context: Context,
        screenLockCodeRepository: AndroidForWorkSettings,
        androidForWorkSettings: AndroidForWorkSectionSettings
    ): Intent {
        return createPasswordChangeIntent(context, screenLockCodeRepository, androidForWorkSettings.profileRequiredPasswordQuality)
    }

    @JvmStatic
    fun createPasswordChangeIntent(
        context: Context,
        screenLockCodeRepository: AndroidForWorkSettings,
        passwordQuality: SystemManagementSectionSettings.PasswordQuality
    ): Intent {
        val quality = PasswordQualities.toPasswordQualityConstant(passwordQuality)
        // The cast requires the repository passed in to be the PasswordPolicyEnforcer
        // implementation.
        val repository = screenLockCodeRepository as PasswordPolicyEnforcer
        // On the legacy API the quality is set as admin policy before the intent is built.
        if (repository.usesLegacyPasswordApi()) {
            val devicePolicy = repository.deviceAdminRepository
            devicePolicy.getDevicePolicyManager2()
                .setPasswordQuality(DeviceAdminChecker.getAdminComponent(devicePolicy.context), quality)
        }
        val sdkInt = Build.VERSION.SDK_INT
        val isDeviceSecured: Boolean
        // KeyguardManager.isDeviceSecure is available from API 23.
        if (sdkInt >= Build.VERSION_CODES.M) {
            val keyguardService = repository.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            isDeviceSecured = keyguardService.isDeviceSecure
        } else {
            val devicePolicy = repository.deviceAdminRepository
            val manager = devicePolicy.getDevicePolicyManager2()
            val policyContext = devicePolicy.context
            // Without an active admin, the device is treated as not secured.
            if (!manager.isAdminActive(DeviceAdminChecker.getAdminComponent(policyContext))) {
                isDeviceSecured = false
            } else {
                // Checks the current password with the quality requirement lifted, then restores the policy
                val currentQuality = devicePolicy.getDevicePolicyManager2()
                    .getPasswordQuality(DeviceAdminChecker.getAdminComponent(policyContext))
                val currentMinimumLength = devicePolicy.getDevicePolicyManager2()
                    .getPasswordMinimumLength(DeviceAdminChecker.getAdminComponent(policyContext))
                // 0 is the value PasswordQualities gives UNSPECIFIED, so during the check any
                // existing password meets the quality requirement.
                devicePolicy.getDevicePolicyManager2()
                    .setPasswordQuality(DeviceAdminChecker.getAdminComponent(policyContext), 0)
                isDeviceSecured = devicePolicy.isPasswordSufficient()
                devicePolicy.getDevicePolicyManager2()
                    .setPasswordQuality(DeviceAdminChecker.getAdminComponent(policyContext), currentQuality)
                // Re-applies both saved values, quality and minimum length, after the check.
                devicePolicy.applyPasswordRequirements(currentQuality, currentMinimumLength)
            }
        }
        // The set-new-password action is the default target; it is replaced only on Android 7.1.
        var lockScreenIntent = Intent("android.app.action.SET_NEW_PASSWORD")
        var messageDisplayed = false
        val version = Build.VERSION.RELEASE
        // Matches the release string exactly: "7.1" and "7.1.1" pass, "7.1.2" does not.
        if ("7.1" == version || "7.1.1" == version) {
            // On Android 7.1 the security settings screen is opened instead
            val settingsIntent = Intent("android.settings.SECURITY_SETTINGS")
            val handlers = context.packageManager.queryIntentActivities(
                settingsIntent,
                PackageManager.MATCH_ALL
            )
            // If no activity handles the settings action, the default intent and the direct
            // messages are used.
            if (handlers.isNotEmpty()) {
                if (isDeviceSecured) {
                    CompatUtils.showHtmlMessage(
                        context,
                        context.getString(StringResourceIds.issue_lock_screen_password_change_required_toast_indirectly)
                    )
                } else {
                    CompatUtils.showHtmlMessage(
                        context,
                        context.getString(StringResourceIds.issue_lock_screen_password_change_required_toast_indirectly_no_password)
                    )
                }
                lockScreenIntent = settingsIntent
                messageDisplayed = true
            }
        }

        // Reached on every other release, and on 7.1 when no settings screen exists.
        if (!messageDisplayed) {
            if (isDeviceSecured) {
                CompatUtils.showMessageResource(
                    StringResourceIds.issue_lock_screen_password_change_required_toast_directly,
                    context
                )
            } else {
                CompatUtils.showMessageResource(
                    StringResourceIds.issue_lock_screen_password_change_required_toast_directly_no_password,
                    context
                )
            }
        }

        // The complexity extra is added only on API 29 and up, and only when the legacy quality
        // API is not in use.
        if (!repository.usesLegacyPasswordApi() && sdkInt >= Build.VERSION_CODES.Q) {
            lockScreenIntent.putExtra("android.app.extra.PASSWORD_COMPLEXITY", repository.passwordComplexity)
        }

        IntentHelper.ensureNewTask(context, lockScreenIntent)
        return lockScreenIntent
    }
}
