/*
 * Filters app-op change callbacks down to one op and one package, and relays each match to every
 * current subscriber by posting a NotifyTask to the main looper. Subscribers sit in a
 * copy-on-write list guarded by the instance lock, so adding, clearing and dispatching never
 * interleave.
 */
package kes.core.broadcasts.impl

import android.app.AppOpsManager
import android.os.Handler
import android.os.Looper
import app.callbacks.ActivityPermissionCallback
import com.evvania.endpoint.androidforwork.NotifyTask
import java.util.concurrent.CopyOnWriteArrayList

internal class AppOpChangeWatcher(
    private val opName: String,
    private val packageName: String,
) : AppOpsManager.OnOpChangedListener {

    private val subscribers = CopyOnWriteArrayList<ActivityPermissionCallback>()
    private val handler = Handler(Looper.getMainLooper())

    @Synchronized
    fun addSubscriber(subscriber: ActivityPermissionCallback) {
        // The contains check keeps each subscriber once, so a repeated add does not cause
        // duplicate notifications per change.
        if (!subscribers.contains(subscriber))
            subscribers.add(subscriber)
    }

    @Synchronized
    fun clearSubscribers() {
        subscribers.clear()
    }

    override fun onOpChanged(op: String, gotPackageName: String) {
        if (op != opName || gotPackageName != packageName) return
        synchronized(this) {
            // Subscribers are notified on the main thread
            for (subscriber in subscribers) {
                handler.post(
                    NotifyTask(
                        subscriber,
                        12
                    )
                )
            }
        }
    }
}
