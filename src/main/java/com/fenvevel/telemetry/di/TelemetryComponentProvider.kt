/*
 * Builds one shared TelemetryComponent from the app-wide component the first time it is read.
 */
package com.fenvevel.telemetry.di

import appmodules.TelemetryModule
import app.di.ComponentHolder as ComponentsHolder
import telemetrycomponent.TelemetryComponent
import telemetrycomponent.TelemetryComponentImpl

internal class TelemetryComponentProvider {
    companion object {
        /**
         * The app component is looked up only on this first read, and lazy's default locking means
         * concurrent first readers share one instance.
         */
        val telemetryComponent: TelemetryComponent by lazy {
            val appComponent = ComponentsHolder.daggerComponentsProvider.appComponent
            TelemetryComponentImpl(TelemetryModule(4), appComponent)
        }
    }
}
