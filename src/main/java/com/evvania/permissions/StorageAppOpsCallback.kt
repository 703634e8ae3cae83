/*
 * Posts ClientInfo.INSTANCE when run and, once the Storage tag counts as granted, drops this
 * package's watcher for the controller's op from the registry, clears its subscribers and stops
 * AppOpsManager from watching it.
 */
package com.evvania.permissions

import app.callbacks.ActivityPermissionCallback
import com.evvania.events.ClientInfo
import kes.core.broadcasts.impl.AppOpChangeWatcher
import kes.core.broadcasts.impl.AppOpsReceiversRegistry

class StorageAppOpsCallback(private val controller: StorageAppOpsController) : ActivityPermissionCallback {
    override fun run() {
        controller.eventEmitter.postEvent(ClientInfo.INSTANCE)
        // Once storage access is granted, the app op no longer needs watching
        if ((controller.permissionChecker as DefaultPermissionChecker).isTagGranted(Tag.Storage)) {
            val appOpsReceivers = controller.appOpsReceivers
            // Throws if permissionToOp gave no op for the storage permission.
            val op = controller.storagePermissionOp!!
            synchronized(appOpsReceivers) {
                val receivers = appOpsReceivers.watchers
                val packageName = appOpsReceivers.context.packageName
                // A null result means no watcher was registered under that key, so nothing more is
                // done.
                val watcher = receivers.remove(AppOpsReceiversRegistry.buildKey(op, packageName)) as AppOpChangeWatcher?
                if (watcher != null) {
                    watcher.clearSubscribers()
                    val appOpsManager = appOpsReceivers.appOpsManager
                    if (appOpsManager != null) {
                        appOpsManager.stopWatchingMode(watcher)
                    }
                }
            }
        }
    }
}
