/*
 * Turns screen broadcasts into a stream of presence flags and hands each one to the locker. A
 * receiver registered on the listener's context emits true on user-present and false on
 * screen-off. Collection runs until its coroutine is cancelled.
 */
package com.evvania.endpoint.androidforwork

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import compat.registerReceiverCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

private fun userPresenceSubscriptionFlow(listener: UserPresenceListener): Flow<Boolean> = callbackFlow {
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intent.ACTION_USER_PRESENT -> trySend(true)
                Intent.ACTION_SCREEN_OFF -> trySend(false)
            }
        }
    }

    val intentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_USER_PRESENT)
        addAction(Intent.ACTION_SCREEN_OFF)
    }

    listener.context.registerReceiverCompat(receiver, intentFilter)
    // Unregistering here ties the receiver's lifetime to collection, so it is removed once the
    // collector cancels or the flow closes.
    awaitClose {
        listener.context.unregisterReceiver(receiver)
    }
}

internal suspend fun subscribeToUserPresence(locker: WorkProfileLockerImpl) =
    userPresenceSubscriptionFlow(locker.userPresenceListener.get()).collect { isUserPresent ->
        locker.onUserPresenceChanged(isUserPresent)
    }
