/*
 * Keeps the permitted accessibility services in step with the whitelist setting. apply sends
 * DevicePolicyManager either a one-package list or null. onDeactivate always sends null, which
 * removes the limit whatever the setting says.
 */
package com.evvania.device

import app.devicepolicy.DevicePolicyWrapper
import app.license.LicenseController
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import mdm.samsung.ListFactory
import com.evvania.kmsshared.DeviceAdminChecker

class AccessibilityServicesRestriction(val repository: DevicePolicyWrapper, val settings:SystemManagementSectionSettings, licenseController:LicenseController) : RestrictionController(licenseController) {
    /**
     * Reads the setting again on every call, so a later call replaces the earlier list and does
     * not add to it. With the whitelist off, the null list lets any service run.
     */
    override fun apply() {
        val enabled = settings.isWhitelistAccessibilityServicesEnabled
        val context = repository.context
        // Only this app's own service is permitted; a null list permits every accessibility service
        val cl = if (enabled) ListFactory.listOf(context.packageName) else null
        repository.devicePolicyManager.setPermittedAccessibilityServices(DeviceAdminChecker.getAdminComponent(context), cl)
    }

    /**
     * The single subject listed here is the same setting that apply reads.
     */
    override fun getSettingSubjects(): List<SubscribableSetting> = ListFactory.listOf(settings.subject.whitelistAccessibilityServicesEnabled)

    override fun onDeactivate() {
        repository.devicePolicyManager.setPermittedAccessibilityServices(DeviceAdminChecker.getAdminComponent(repository.context), null)
    }

}
