package kes.core.broadcasts.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * A long-lived receiver that hands what it gets to the callbacks of [BroadcastRegistry]. Before any
 * registry exists nothing listens, and the intent is dropped.
 */
abstract class DispatchingReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        BroadcastRegistry.current?.dispatch(intent)
    }
}
