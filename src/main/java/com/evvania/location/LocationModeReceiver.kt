/*
 * Passes location mode change broadcasts on to a listener taken from the application component,
 * and ignores every other intent action.
 */
package com.evvania.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.di.ComponentHolder.daggerComponentsProvider
import listeners.LocationModeChangeListener
import dagger.Lazy as DependencyProvider

class LocationModeReceiver : BroadcastReceiver() {
    /**
     * The lazy holder builds the listener on the first matching broadcast rather than when the
     * receiver is created, then keeps that instance for this receiver.
     */
    lateinit var locationModeChangeListener: DependencyProvider<LocationModeChangeListener>

    init {
        val applicationComponent = daggerComponentsProvider.getAppComponent()
        this.locationModeChangeListener = dagger.internal.DoubleCheck.lazy(applicationComponent.locationModeChangeListenerProvider)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if ("android.location.MODE_CHANGED" == intent.action) {
            this.locationModeChangeListener.get().onLocationModeChanged()
        }
    }
}
