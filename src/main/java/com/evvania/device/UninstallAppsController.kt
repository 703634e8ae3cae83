/*
 * Blocks or unblocks uninstalling of launchable apps through DevicePolicyManager, on top of the
 * no_uninstall_apps key passed to FeatureRestrictionController. The mode picks whether system
 * management or work profile settings drive it. onStart subscribes to installed-package events on
 * ioDispatcher and re-runs apply for each one. onStop cancels that scope, and onDeactivate
 * unblocks every launchable package.
 */
package com.evvania.device

import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SubscribableSetting
import app.devicepolicy.DevicePolicyWrapper
import app.inventory.AppListProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.license.LicenseController
import mdm.samsung.ListFactory
import app.packages.InstalledPackagesEventRepository
import app.logging.AccessibilityController as AppHelpers

class UninstallAppsController(
    private val repository: DevicePolicyWrapper,
    private val settingsProvider: SettingsProvider,
    licenseController: LicenseController,
    private val installedPackagesEventRepository: InstalledPackagesEventRepository,
    private val installedAppsInfoProvider: AppListProvider,
    private val ioDispatcher: CoroutineDispatcher,
    private val mode: ControllerMode
) : FeatureRestrictionController(repository, "no_uninstall_apps", licenseController) {
    /**
     * Holds the scope, not a job, and null means no subscription is running.
     */
    private var subscriptionJob: CoroutineScope? = null

    override fun getSettingSubjects(): List<SubscribableSetting> = when (mode) {
        ControllerMode.DeviceOwner -> ListFactory.of(settingsProvider.systemManagementSettings.subject.uninstallApplicationsProhibited)
        ControllerMode.ProfileOwner -> ListFactory.of(settingsProvider.androidForWorkSettings.subject.profileAppsUninstallDisallowed)
    }

    override fun isRestricted(): Boolean = when (mode) {
        ControllerMode.DeviceOwner -> settingsProvider.systemManagementSettings.isUninstallApplicationsProhibited
        ControllerMode.ProfileOwner -> settingsProvider.androidForWorkSettings.isProfileAppsUninstallDisallowed
    }

    override fun apply() {
        super.apply()

        // All three conditions must hold. When any is false, every visited package is unblocked,
        // so apply also undoes earlier blocking.
        val uninstallAppsRestricted =
            AppHelpers.isDeviceOwnerRestricted(this, licenseController) && isRestricted() && active.get()
        for (packageName in installedAppsInfoProvider.getLaunchablePackageNames()) {
            applyToPackage(packageName, uninstallAppsRestricted)
        }
    }

    override fun onStart() {
        // The null check keeps repeated onStart calls from starting a second collector.
        if (subscriptionJob == null) {
            val scope = CoroutineScope(ioDispatcher)
            // Re-applies the restriction whenever the set of installed packages changes
            scope.launch {
                // Here apply runs on ioDispatcher, not on the caller's thread.
                installedPackagesEventRepository.events.collect { apply() }
            }
            subscriptionJob = scope
        }
    }

    override fun onStop() {
        subscriptionJob?.let { it.cancel() }
        subscriptionJob = null
    }

    override fun onDeactivate() {
        super.onDeactivate()

        for (packageName in installedAppsInfoProvider.getLaunchablePackageNames()) {
            applyToPackage(packageName, false)
        }
    }

    /**
     * Calls setUninstallBlocked only for non-system packages other than this app, and only when
     * the current state differs. Whether a package counts as system also depends on its hidden
     * state. Example: an already blocked package with blocked true makes no call, and with blocked
     * false it is unblocked.
     */
    fun applyToPackage(packageName: String, blocked: Boolean) {
        val devicePolicyManager = repository.devicePolicyManager
        val adminComponent = DeviceAdminChecker.getAdminComponent(repository.context)
        val isSystemPackage = installedAppsInfoProvider.isSystemPackage(
            packageName,
            repository.isAppHidden(packageName)
        )
        val isOtherPackage = packageName != installedAppsInfoProvider.context.packageName
        val isBlockedAlready = devicePolicyManager.isUninstallBlocked(adminComponent, packageName)
        if (!isSystemPackage && isOtherPackage && isBlockedAlready != blocked) {
            devicePolicyManager.setUninstallBlocked(adminComponent, packageName, blocked)
        }
    }
}
