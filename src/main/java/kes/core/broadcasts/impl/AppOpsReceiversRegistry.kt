/*
 * Keeps one AppOpChangeWatcher per op for this app's own package and registers each one with
 * AppOpsManager.startWatchingMode. startWatching must run before subscribe for a given op, because
 * subscribe only attaches to an existing watcher and otherwise drops the subscriber silently.
 */
package kes.core.broadcasts.impl

import android.app.AppOpsManager
import android.content.Context
import app.callbacks.ActivityPermissionCallback
import java.util.concurrent.ConcurrentHashMap

class AppOpsReceiversRegistry(
    val context: Context,
) {

    internal val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
    internal val watchers = ConcurrentHashMap<String, AppOpChangeWatcher>()

    fun subscribe(op: String, subscriber: ActivityPermissionCallback) {
        val packageName = context.packageName
        synchronized(this) {
            val key = buildKey(op, packageName)
            val watcher = watchers[key] ?: return
            watcher.addSubscriber(subscriber)
        }
    }

    fun startWatching(op: String) {
        val packageName = context.packageName
        synchronized(this) {
            val key = buildKey(op, packageName)
            // Without an AppOpsManager no watcher is ever stored, so every later subscribe for
            // that op does nothing.
            if (!watchers.containsKey(key) && appOpsManager != null) {
                val watcher = AppOpChangeWatcher(
                    opName = op,
                    packageName = packageName,
                )
                appOpsManager.startWatchingMode(op, packageName, watcher)
                watchers[key] = watcher
            }
        }
    }

    companion object {

        /**
         * For example, op android:change_wifi_state with package p gives the key
         * android:change_wifi_state:p.
         */
        fun buildKey(op: String, packageName: String): String = "$op:$packageName"
    }
}
