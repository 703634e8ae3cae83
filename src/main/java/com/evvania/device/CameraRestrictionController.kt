package com.evvania.device

import android.content.Context
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting

/**
 * Disables the cameras through the device admin. On the device side the camera is disabled when
 * the administrator or a compliance reaction prohibits it, except while an anti-theft mugshot is
 * requested; on the work-profile side it follows the profile setting.
 */
class CameraRestrictionController(
    private val context: Context,
    private val repository: DevicePolicyWrapper,
    private val settingsProvider: SettingsProvider,
    private val mode: ControllerMode,
    licenseController: LicenseController
) : RestrictionController(licenseController) {

    override fun getSettingSubjects(): List<SubscribableSetting> = when (mode) {
        ControllerMode.DeviceOwner -> listOf(
            settingsProvider.antiTheftSettings.subject.mugshotRequested,
            settingsProvider.systemManagementSettings.subject.cameraProhibited,
            settingsProvider.systemManagementSettings.subject.cameraProhibitedByCompliance
        )
        ControllerMode.ProfileOwner -> listOf(
            settingsProvider.androidForWorkSettings.subject.profileCameraUsageDisallowed
        )
    }

    override fun apply() {
        setCameraDisabled(isCameraProhibited())
    }

    override fun onDeactivate() {
        setCameraDisabled(false)
    }

    private fun isCameraProhibited(): Boolean = when (mode) {
        ControllerMode.DeviceOwner -> {
            val systemManagementSettings = settingsProvider.systemManagementSettings
            (systemManagementSettings.isCameraProhibited || systemManagementSettings.isCameraProhibitedByCompliance) &&
                !settingsProvider.antiTheftSettings.isMugshotRequested
        }
        ControllerMode.ProfileOwner -> settingsProvider.androidForWorkSettings.isProfileCameraUsageDisallowed
    }

    private fun setCameraDisabled(disabled: Boolean) {
        if (DeviceAdminChecker.isAdminActive(context)) {
            repository.getDevicePolicyManager2().setCameraDisabled(DeviceAdminChecker.getAdminComponent(context), disabled)
        }
    }
}
