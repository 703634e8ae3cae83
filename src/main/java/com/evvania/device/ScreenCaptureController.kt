/*
 * Applies a screen-capture ban. As device owner the value comes from the system-management
 * setting, and as profile owner from the work-profile setting; mode also picks which single
 * setting is watched. apply() and onDeactivate() make the same two calls, the latter always with
 * false.
 */
package com.evvania.device

import android.os.Build
import android.os.UserManager
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController

internal class ScreenCaptureController(
    licenseController: LicenseController,
    private val mode: ControllerMode,
    private val settingsProvider: SettingsProvider,
    private val repository: DevicePolicyWrapper,
) : RestrictionController(licenseController) {

    override fun apply() {
        val restricted = when (mode) {
            ControllerMode.DeviceOwner -> settingsProvider.systemManagementSettings.isScreenCaptureProhibited
            ControllerMode.ProfileOwner -> settingsProvider.androidForWorkSettings.isProfileScreenCaptureDisallowed
        }
        // The admin component from DeviceAdminChecker is passed as the admin that makes this
        // device policy call.
        repository.devicePolicyManager.setScreenCaptureDisabled(
            DeviceAdminChecker.getComponentName(repository.context),
            restricted
        )
        // DISALLOW_CONTENT_CAPTURE exists only from Android 10 (API 29), so older devices get just
        // the screen-capture flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            repository.setUserRestriction(UserManager.DISALLOW_CONTENT_CAPTURE, restricted)
        }
    }

    override fun getSettingSubjects(): List<SubscribableSetting> = when (mode) {
        ControllerMode.DeviceOwner -> listOf(
            settingsProvider.systemManagementSettings.subject.screenCaptureProhibited
        )
        ControllerMode.ProfileOwner -> listOf(
            settingsProvider.androidForWorkSettings.subject.profileScreenCaptureDisallowed
        )
    }

    override fun onDeactivate() {
        repository.devicePolicyManager.setScreenCaptureDisabled(
            DeviceAdminChecker.getComponentName(repository.context),
            false
        )
        // This uses the same API gate as apply(), so deactivation clears exactly what apply()
        // could have set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            repository.setUserRestriction(UserManager.DISALLOW_CONTENT_CAPTURE, false)
        }
    }
}
