/*
 * On each providers-changed broadcast, compares the current GPS state with the notifier's stored
 * value and, only when they differ, stores the new value and posts an enabled or disabled event.
 * The high-accuracy settings check then runs every time.
 */
package com.dorrarex.kts.antitheft

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.ComponentHolder
import com.evvania.events.GpsDisabledEvent
import com.evvania.events.GpsEnabledEvent

class GpsStateReceiver : BroadcastReceiver() {
    /**
     * Both notifiers are fetched once, when the receiver is constructed, from the app component
     * held by ComponentHolder.
     */
    private val gpsStateNotifier = ComponentHolder.daggerComponentsProvider.appComponent.gpsStateNotifierProvider.get()
    private val googleAccuracyLocationStateNotifier = ComponentHolder.daggerComponentsProvider.appComponent.googleAccuracyLocationStateNotifierProvider.get()
    override fun onReceive(context: Context, intent: Intent) {
        // Other actions are ignored entirely, including the accuracy check.
        if ("android.location.PROVIDERS_CHANGED" == intent.action) {
            val gpsStateNotifier = gpsStateNotifier
            val isGpsEnabled = gpsStateNotifier.isGpsEnabled()
            if (gpsStateNotifier.enabled != isGpsEnabled) {
                gpsStateNotifier.enabled = isGpsEnabled
                val emitter = gpsStateNotifier.androidEventEmitter
                if (isGpsEnabled) {
                    emitter.postEvent(GpsEnabledEvent)
                } else {
                    emitter.postEvent(GpsDisabledEvent)
                }
            }
            googleAccuracyLocationStateNotifier.checkGoogleAccuracyLocationSettings()
        }
    }
}
