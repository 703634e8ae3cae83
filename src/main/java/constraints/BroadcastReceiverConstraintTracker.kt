/*
 * Base for constraint trackers driven by system broadcasts. startTracking registers one private
 * receiver on the application context with the subclass's filter, and every matching broadcast is
 * forwarded to the subclass's onReceive.
 */
package constraints

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.work.Logger
import taskexecutor.TaskExecutor

abstract class BroadcastReceiverConstraintTracker<T>(context: Context, taskExecutor: TaskExecutor) : ConstraintTracker<T>(context, taskExecutor) {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@BroadcastReceiverConstraintTracker.onReceive(intent)
        }
    }

    final override fun startTracking() {
        Logger.get().debug(BroadcastReceiverTag.TAG, "${this::class.java.simpleName}: registering receiver")
        appContext.registerReceiver(receiver, getIntentFilter())
    }

    /**
     * Call only after startTracking, because Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    final override fun stopTracking() {
        Logger.get().debug(BroadcastReceiverTag.TAG, "${this::class.java.simpleName}: unregistering receiver")
        appContext.unregisterReceiver(receiver)
    }

    abstract fun getIntentFilter(): IntentFilter
    abstract fun onReceive(intent: Intent)
}
