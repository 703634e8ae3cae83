/*
 * Drives the device backup service from a setting that is stored as a prohibition. apply passes
 * the negated value to setBackupServiceEnabled, and onDeactivate switches the service back on.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory

class BackupServiceRestriction(val repository: DevicePolicyWrapper,val settings:SystemManagementSectionSettings, licenseController:LicenseController) : RestrictionController(licenseController) {
    override fun apply() {
        // The setting is a prohibition, so true here becomes enabled = false and false becomes
        // true.
        val enabled = !settings.isBackupServiceProhibited
        repository.devicePolicyManager.setBackupServiceEnabled(DeviceAdminChecker.getAdminComponent(repository.context),enabled )
    }

    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(settings.subject.backupServiceProhibited)

    /**
     * Passes true whatever the setting holds, so backup stays enabled once this controller is
     * turned off.
     */
    override fun onDeactivate() {
        repository.devicePolicyManager.setBackupServiceEnabled(DeviceAdminChecker.getAdminComponent(repository.context), true)
    }

}
