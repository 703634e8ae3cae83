/*
 * Binds DISALLOW_INSTALL_APPS to a different setting for each ControllerMode. A device owner uses
 * the device-wide installAppsProhibited, and a profile owner uses profileAppsInstallDisallowed
 * from the work profile settings. Both overrides branch on the same mode, so the watched setting
 * and the value read always come from the same section.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import mdm.samsung.ListFactory

/**
 *  Controls user restriction DISALLOW_INSTALL_APPS.
 */
class InstallAppsRestrictionController(
        licenseController: LicenseController,
        private val mode: ControllerMode,
        private val settingsProvider: SettingsProvider,
        repository: DevicePolicyWrapper
) : FeatureRestrictionController(
        repository,
        UserManager.DISALLOW_INSTALL_APPS,
        licenseController
) {

    /**
     * mode is fixed at construction, so the subject list never switches sections afterwards.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> {
        return when (mode) {
            ControllerMode.DeviceOwner -> ListFactory.singletonList(
                    settingsProvider.systemManagementSettings.subject.installAppsProhibited
            )
            ControllerMode.ProfileOwner -> ListFactory.singletonList(
                    settingsProvider.androidForWorkSettings.subject.profileAppsInstallDisallowed
            )
        }
    }

    /**
     * Exhaustive over both modes; adding a ControllerMode value would break compilation here until
     * it is handled.
     */
    override fun isRestricted() = when (mode) {
        ControllerMode.DeviceOwner -> settingsProvider.systemManagementSettings.isInstallAppsProhibited
        ControllerMode.ProfileOwner -> settingsProvider.androidForWorkSettings.isProfileAppsInstallDisallowed
    }
}
