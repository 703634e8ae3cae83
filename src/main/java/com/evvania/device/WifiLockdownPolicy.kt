/*
 * Sets the global setting wifi_device_owner_configs_lockdown from the managedWifiChangesProhibited
 * flag, using the admin component found from the wrapper's context. apply writes "1" when the flag
 * is true and "0" otherwise, and onDeactivate always writes "0".
 */
package com.evvania.device

import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import mdm.samsung.ListFactory

class WifiLockdownPolicy(
    private val repository: DevicePolicyWrapper,
    private val settings: SystemManagementSectionSettings,
    licenseController: LicenseController
) : RestrictionController(licenseController) {

    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(
        settings.subject.managedWifiChangesProhibited
    )

    override fun apply() {
        repository.apply {
            // Inside repository.apply the receiver is the wrapper. The labelled
            // this@WifiLockdownPolicy makes sure the policy's own settings field is read, not a
            // member of the wrapper with the same name.
            devicePolicyManager.setGlobalSetting(
                DeviceAdminChecker.getAdminComponent(context),
                "wifi_device_owner_configs_lockdown",
                if (this@WifiLockdownPolicy.settings.isManagedWifiChangesProhibited) "1" else "0"
            )
        }
    }

    override fun onDeactivate() {
        repository.apply {
            devicePolicyManager.setGlobalSetting(
                DeviceAdminChecker.getAdminComponent(context),
                "wifi_device_owner_configs_lockdown",
                "0"
            )
        }
    }
}
