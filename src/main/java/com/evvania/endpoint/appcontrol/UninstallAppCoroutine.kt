/*
 * Uninstalls a package under the shared uninstaller mutex, first stopping the UninstallApps
 * restriction controller if one exists. UninstallAppErrorHandler starts the controller again.
 */
package com.evvania.endpoint.appcontrol

import com.evvania.device.RestrictionFeature
import kotlinx.coroutines.sync.withLock

internal suspend fun DeviceOwnerAppControlUninstaller.uninstallAppCoroutine(
    packageName: String,
    failureCallback: () -> Unit,
) {
    DeviceOwnerAppControlUninstaller.mutex.withLock {
        deviceControlPlugin.getController(RestrictionFeature.UninstallApps)?.stop()
        appInstaller.uninstallPackage(packageName, failureCallback)
    }
}
