/*
 * Binds DISALLOW_INSTALL_UNKNOWN_SOURCES to a device-owner or profile-owner setting, chosen by
 * mode. In profile-owner mode it also drives setNonMarketAppsAllowed on the wrapper, after the
 * base class handles the user restriction on apply and on deactivation.
 */
package com.evvania.device

import android.os.UserManager
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import mdm.samsung.ListFactory

/**
 *  Controls user restriction DISALLOW_INSTALL_UNKNOWN_SOURCES.
 */
@Suppress("DEPRECATION")
class UnknownSourcesRestrictionController(
        licenseController: LicenseController,
        private val mode: ControllerMode,
        private val settingsProvider: SettingsProvider,
        private val repository: DevicePolicyWrapper
) : FeatureRestrictionController(
        repository,
        UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES,
        licenseController
) {

    /**
     * The base apply runs first. In profile-owner mode, non-market apps are then allowed exactly
     * when the profile setting does not prohibit them, so a prohibited value of true passes false.
     */
    override fun apply() {
        super.apply()
        if (mode == ControllerMode.ProfileOwner) {
            val unknownSourcesProhibited = settingsProvider.androidForWorkSettings.isProfileAppsInstallFromUnknownDisallowed
            repository.setNonMarketAppsAllowed(!unknownSourcesProhibited)
        }
    }

    override fun getSettingSubjects(): List<SubscribableSetting> {
        return when (mode) {
            ControllerMode.DeviceOwner -> ListFactory.singletonList(
                    settingsProvider.systemManagementSettings.subject.nonMarketAppInstallationProhibited
            )
            ControllerMode.ProfileOwner -> ListFactory.singletonList(
                    settingsProvider.androidForWorkSettings.subject.profileAppsInstallFromUnknownDisallowed
            )
        }
    }

    /**
     * After the base deactivation, profile-owner mode sets non-market apps to not allowed;
     * device-owner mode runs only the base step.
     */
    override fun onDeactivate() {
        super.onDeactivate()
        if (mode == ControllerMode.ProfileOwner) {
            repository.setNonMarketAppsAllowed(false)
        }
    }

    /**
     * Reads the same settings section that getSettingSubjects watches for the current mode.
     */
    override fun isRestricted(): Boolean {
        return when (mode) {
            ControllerMode.DeviceOwner -> settingsProvider.systemManagementSettings.isNonMarketAppInstallationProhibited
            ControllerMode.ProfileOwner -> settingsProvider.androidForWorkSettings.isProfileAppsInstallFromUnknownDisallowed
        }
    }
}
