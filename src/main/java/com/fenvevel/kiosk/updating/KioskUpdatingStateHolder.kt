/*
 * Holds the sets of installed and failed package names for a kiosk update and republishes each new
 * set on its own replaying shared flow. Sets are replaced, never mutated, so every emission is a
 * separate snapshot. isLaunchReady combines the installed set with the single-app-mode settings to
 * decide whether the kiosk can start.
 */
package com.fenvevel.kiosk.updating

import com.fenvevel.kiosk.KioskPackageUtils
import com.fenvevel.kiosk.LauncherMode
import com.evvania.kmsshared.settings.SettingsProvider
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class KioskUpdatingStateHolder(
    private val kioskPackageUtils: KioskPackageUtils,
    private val settingsProvider: SettingsProvider
) {

    private val failedPackagesFlow = MutableSharedFlow<Set<String>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    var failedPackages = emptySet<String>()
        private set

    val failedPackagesUpdates = failedPackagesFlow.asSharedFlow()

    private val installedPackagesFlow = MutableSharedFlow<Set<String>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Starts as the same empty set as failedPackages. After that the two are reassigned
     * independently.
     */
    var installedPackages = failedPackages
        private set

    val installedPackagesUpdates = installedPackagesFlow.asSharedFlow()

    fun reset() {
        failedPackages = emptySet()
        installedPackages = emptySet()
        failedPackagesFlow.tryEmit(failedPackages)
        installedPackagesFlow.tryEmit(installedPackages)
    }

    fun isInstalled(packageName: String): Boolean {
        return packageName in installedPackages
    }

    fun isFailed(packageName: String): Boolean {
        return packageName in failedPackages
    }

    /**
     * Example: installed {a, b} with uninstalled launcher apps {a, b} gives true. If there are no
     * uninstalled launcher apps, the result is false even when packages were installed.
     */
    fun areAllAppsInstalled(): Boolean {
        val uninstalledKioskApps = kioskPackageUtils.getUninstalledLauncherApps()
        return installedPackages.isNotEmpty()
                && uninstalledKioskApps.isNotEmpty()
                && installedPackages.containsAll(uninstalledKioskApps)
    }

    fun isLaunchReady(): Boolean {
        val settings = settingsProvider.singleAppModeSettings
        return when (settings.launcherMode) {
            LauncherMode.SingleAppMode -> isInstalled(settings.singleAppPackageName)
            LauncherMode.MultiAppMode -> {
                // Example: installed {a, b} matches two uninstalled launcher apps, but three
                // launcherApps are configured. The sizes 2 and 3 differ, so this is false unless
                // isProhibitRunningWithoutRequiredApps is set.
                areAllAppsInstalled()
                        && (kioskPackageUtils.getUninstalledLauncherApps().size == settings.launcherApps.size
                        || settings.isProhibitRunningWithoutRequiredApps)
            }
            else -> false
        }
    }

    /**
     * A shared flow does not drop equal values. Adding a name that is already present still
     * re-emits the set, and the repository sends FAILED again.
     */
    fun addFailedPackage(packageName: String) {
        failedPackages += packageName
        failedPackagesFlow.tryEmit(failedPackages)
    }

    fun removeFailedPackage(packageName: String) {
        failedPackages -= packageName
        failedPackagesFlow.tryEmit(failedPackages)
    }

    fun addInstalledPackage(packageName: String) {
        installedPackages += packageName
        installedPackagesFlow.tryEmit(installedPackages)
    }
}
