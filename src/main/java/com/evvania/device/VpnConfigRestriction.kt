/*
 * Maps the VPN configuration prohibition to the platform user restriction key no_config_vpn. It
 * passes the key and the device policy wrapper to FeatureRestrictionController, and the mode
 * chooses which setting drives it.
 */
package com.evvania.device

import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class VpnConfigRestriction(
    licenseController: LicenseController,
    private val mode: ControllerMode,
    private val settingsProvider: SettingsProvider,
    repository: DevicePolicyWrapper
) : FeatureRestrictionController(
    repository,
    "no_config_vpn",
    licenseController
) {

    /**
     * DeviceOwner mode uses the system management VPN setting and ProfileOwner mode uses the work
     * profile setting. getSettingSubjects and isRestricted must pick the same setting for each
     * mode, or the subscription and the check would disagree.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = when (mode) {
        ControllerMode.DeviceOwner -> ListFactory.of(settingsProvider.systemManagementSettings.subject.vpnProhibited)
        ControllerMode.ProfileOwner -> ListFactory.of(settingsProvider.androidForWorkSettings.subject.profileVpnConfigurationDisallowed)
    }

    override fun isRestricted(): Boolean = when (mode) {
        ControllerMode.DeviceOwner -> settingsProvider.systemManagementSettings.isVpnProhibited
        ControllerMode.ProfileOwner -> settingsProvider.androidForWorkSettings.isProfileVpnConfigurationDisallowed
    }
}
