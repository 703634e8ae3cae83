package com.evvania.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.dependency.LazyDependencyFactory
import app.di.DependencyFactory
import app.di.ComponentHolder.daggerComponentsProvider
import listeners.LocationModeChangeListener
import lockscreen.ComponentProvider
import dagger.Lazy as DependencyProvider
import app.antivirus.ServiceFactory

/**
 * The constructor takes no arguments, so the listener's dependencies are assembled in init from
 * the app component.
 */
class LocationModeReceiver : BroadcastReceiver() {
    lateinit var locationModeChangeListener: DependencyProvider<LocationModeChangeListener>

    init {
        val applicationComponent = daggerComponentsProvider.getAppComponent()
        val locationModeChangeListenerProvider: ServiceFactory = ServiceFactory(applicationComponent, 13)
        val serviceStarterProvider: ServiceFactory = ServiceFactory(applicationComponent, 15)
        val navigatorProvider: ServiceFactory = ServiceFactory(applicationComponent, 14)
        val networkStatusNotifierProvider: ServiceFactory = ServiceFactory(applicationComponent, 12)
        val messageNotifierProvider: DependencyFactory = DependencyFactory(networkStatusNotifierProvider, 5)
        val componentProvider2 = ComponentProvider(
            locationModeChangeListenerProvider,
            serviceStarterProvider,
            navigatorProvider,
            messageNotifierProvider,
            8
        )
        val delegateFactory = LazyDependencyFactory.lazy(componentProvider2)
        // The listener is fetched through this provider on each matching broadcast, not held
        // directly.
        this.locationModeChangeListener = LazyDependencyFactory.lazy(delegateFactory) as DependencyProvider<LocationModeChangeListener>
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The constant is compared first, so a null action simply fails the test and the broadcast
        // is ignored.
        if ("android.location.MODE_CHANGED" == intent.action) {
            this.locationModeChangeListener.get().onLocationModeChanged()
        }
    }
}
