/*
 * Disables or re-enables the status bar through the applyStatusBarDisabled helper, passing the
 * device policy manager and the admin component from DeviceAdminChecker. apply() passes the
 * current "status bar prohibited" value, so turning that setting off re-enables the bar.
 * onDeactivate() always passes false.
 */
package com.evvania.device

import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import system.applyStatusBarDisabled

internal class StatusBarController(
    private val repository: DevicePolicyWrapper,
    private val systemManagementSettings: SystemManagementSectionSettings,
    license: LicenseController
) : RestrictionController(license) {
    override fun apply() {
        // This is re-read on every refresh, and only the statusBarProhibited subject triggers one.
        val isStatusBarRequested = systemManagementSettings.isStatusBarProhibited
        applyStatusBarDisabled(
            repository.devicePolicyManager,
            DeviceAdminChecker.getComponentName(repository.context),
            isStatusBarRequested
        )
    }

    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(systemManagementSettings.subject.statusBarProhibited)
    }

    override fun onDeactivate() {
        applyStatusBarDisabled(
            repository.devicePolicyManager,
            DeviceAdminChecker.getComponentName(repository.context),
            false
        )
    }
}
