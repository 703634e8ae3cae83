/*
 * Uninstalls packages as device owner without blocking the caller. Each request runs in the IO
 * scope, waits for a mutex shared by all instances, and reports its outcome through callbacks on
 * the main dispatcher.
 */
package com.evvania.endpoint.appcontrol

import com.evvania.device.DeviceRestrictionController
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DeviceOwnerAppControlUninstaller(
    internal val deviceControlPlugin: DeviceRestrictionController,
    internal val appInstaller: DeviceOwnerAppInstaller,
    ioDispatcher: CoroutineDispatcher,
    internal val mainDispatcher: CoroutineDispatcher
) : AppControlStore {
    /**
     * SupervisorJob keeps one failed uninstall from cancelling the scope's other requests.
     */
    internal val scope = CoroutineScope(ioDispatcher + SupervisorJob())

    override fun uninstallApp(packageName: String, onSuccess: () -> Unit, onTimeout: () -> Unit) {
        var uninstalledOk = false
        // onTimeout runs inside the lock when the result is false. onSuccess runs after completion
        // only if nothing was thrown and uninstalledOk was set, so an exception triggers neither
        // callback.
        scope.async {
            // one uninstallation at a time
            mutex.withLock {
                val uninstalled = appInstaller.uninstallPackage(packageName, null)
                if (!uninstalled) {
                    withContext(mainDispatcher) { onTimeout() }
                }
                uninstalledOk = uninstalled
                uninstalled
            }
        }.invokeOnCompletion { cause ->
            if (cause == null && uninstalledOk) {
                scope.launch(mainDispatcher) { onSuccess() }
            }
        }
    }

    companion object {
        internal val mutex = Mutex()
    }
}
