/*
 * Completion handler for uninstall work that starts the UninstallApps controller again and then
 * runs the optional callback on the main dispatcher.
 */
package com.evvania.endpoint.appcontrol

import com.evvania.device.RestrictionFeature
import kotlinx.coroutines.launch

private class UninstallAppErrorHandler(
    private val appUninstaller: DeviceOwnerAppControlUninstaller,
    private val callback: (() -> Unit)?,
) : (Throwable?) -> Unit {

    override fun invoke(exception: Throwable?) {
        // tryLock does not suspend. If the mutex is held elsewhere, the restart is skipped, but
        // the callback still runs.
        if (DeviceOwnerAppControlUninstaller.mutex.tryLock()) {
            try {
                appUninstaller.deviceControlPlugin.getController(RestrictionFeature.UninstallApps)?.start()
            } finally {
                DeviceOwnerAppControlUninstaller.mutex.unlock()
            }
        }
        if (callback != null) appUninstaller.scope.launch(appUninstaller.mainDispatcher) {
            runUninstallCallback(callback)
        }
    }
}
