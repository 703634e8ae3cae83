package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import mdm.samsung.ListFactory

/**
 * Controls user restriction DISALLOW_DEBUGGING_FEATURES. On the device side it follows both the
 * administrator's prohibition and the one set by a compliance reaction; on the work-profile side
 * it follows the profile setting.
 */
class UsbDebuggingRestriction(
        licenseController: LicenseController,
        private val mode: ControllerMode,
        private val settingsProvider: SettingsProvider,
        repository: DevicePolicyWrapper
) : FeatureRestrictionController(
        repository,
        UserManager.DISALLOW_DEBUGGING_FEATURES,
        licenseController
) {

    override fun getSettingSubjects(): List<SubscribableSetting> {
        return when (mode) {
            ControllerMode.DeviceOwner -> ListFactory.listOf(
                    settingsProvider.systemManagementSettings.subject.usbDebuggingProhibited,
                    settingsProvider.systemManagementSettings.subject.usbDebuggingProhibitedByCompliance
            )
            ControllerMode.ProfileOwner -> ListFactory.singletonList(
                    settingsProvider.androidForWorkSettings.subject.profileDebugDisallowed
            )
        }
    }

    override fun isRestricted(): Boolean {
        return when (mode) {
            ControllerMode.DeviceOwner -> settingsProvider.systemManagementSettings.let {
                it.isUsbDebuggingProhibited || it.isUsbDebuggingProhibitedByCompliance
            }
            ControllerMode.ProfileOwner -> settingsProvider.androidForWorkSettings.isProfileDebugDisallowed
        }
    }
}
