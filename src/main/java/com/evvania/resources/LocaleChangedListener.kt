package com.evvania.resources

import androidx.core.content.ContextCompat
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class LocaleChangedListener(val context: Context) {

    /**
     * Each collector registers its own receiver and gets one Unit per locale change. The receiver
     * is unregistered when collection ends.
     */
    fun getLocateChangedFlow(): Flow<Unit> = callbackFlow {
        val localeChangedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == "android.intent.action.LOCALE_CHANGED") {
                    // trySend never suspends; if the channel is full the signal is dropped.
                    trySend(Unit)
                }
            }
        }
        ContextCompat.registerReceiver(context, localeChangedReceiver, IntentFilter("android.intent.action.LOCALE_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED)
        // Keeps the flow open until it is cancelled. callbackFlow throws IllegalStateException if
        // the block ends without awaitClose.
        awaitClose { context.unregisterReceiver(localeChangedReceiver) }
    }
}
