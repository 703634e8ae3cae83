package com.evvania.referrer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evvania.endpoint.ConnectionParamsProcessor
import app.di.ComponentHolder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger2

@Suppress("Unused")
class InstallReferrerReceiver : BroadcastReceiver() {

    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
    private val connectionParamsProcessor: ConnectionParamsProcessor =
        ComponentHolder.daggerComponentsProvider.appComponent.connectionParamsProcessor

    override fun onReceive(context: Context, intent: Intent) {
        // Only the Play Store install-referrer broadcast is handled. Any other action is ignored
        // without logging.
        if ("com.android.vending.INSTALL_REFERRER" == intent.action) {
            val referrer = intent.extras
            if (referrer != null) {
                // Work moves to a fresh Default-dispatcher scope so onReceive returns at once. The
                // scope is not tied to the receiver.
                CoroutineScope(dispatcher).launch {
                    val referrerValue: String? =
                        referrer.getString("referrer")
                    connectionParamsProcessor.parseReferrerString(referrerValue)
                }
            } else {
                // Missing extras are only logged, once per registered logger.
                val log: String = Logger2.tag("InstallReferrerReceiver")
                for (appLog in Logger2.registry().loggers) {
                    appLog.warn(log, "Install referrer extras are null", null)
                }
            }
        }
    }
}
