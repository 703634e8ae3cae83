/*
 * Bundles the app-ops receiver registry, permission checker and event emitter with a storage
 * app-op name and a StorageAppOpsCallback built on this instance.
 */
package com.evvania.permissions

import android.app.AppOpsManager
import android.os.Build
import kes.core.broadcasts.impl.AppOpsReceiversRegistry
import com.evvania.events.KeyedEventRepositoryImpl

class StorageAppOpsController(
    val appOpsReceivers: AppOpsReceiversRegistry,
    val permissionChecker: PermissionListener,
    val eventEmitter: KeyedEventRepositoryImpl
) {
    /**
     * Android 11 and later use the all-files permission's op, older versions use read storage;
     * permissionToOp yields null when no op exists.
     */
    val storagePermissionOp: String? = AppOpsManager.permissionToOp(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) "android.permission.MANAGE_EXTERNAL_STORAGE" else "android.permission.READ_EXTERNAL_STORAGE")
    val callback = StorageAppOpsCallback(this)
}
