package kes.core.broadcasts.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import callbacks.BroadcastEventListener

/**
 * Registers a [BroadcastEventListener] as a receiver. [kind] tells the filter-registered (0) from
 * the action-registered (1) uses apart in the log.
 */
class ListenerBroadcastReceiver(
    private val listener: BroadcastEventListener,
    private val kind: Int,
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        listener.onReceive(context, intent)
    }

    override fun toString(): String = "ListenerBroadcastReceiver(kind=$kind, listener=$listener)"
}
