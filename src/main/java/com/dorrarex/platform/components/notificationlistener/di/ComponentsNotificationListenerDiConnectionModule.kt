/*
 * Declares the Kodein bindings for notification listening: the optional Android module is imported
 * first, and then the listener, event listener, logger and repository bindings are registered on
 * the same builder.
 */
package com.dorrarex.platform.components.notificationlistener.di

import com.dorrarex.platform.components.common.di.android.AndroidDiConnectionModule
import com.dorrarex.platform.components.common.di.core.DiConnectionModule
import com.dorrarex.platform.components.notificationlistener.impl.NotificationEventListenerImpl
import com.dorrarex.platform.components.notificationlistener.impl.NotificationEventRepository
import com.dorrarex.platform.components.notificationlistener.impl.NotificationListenerImpl
import notificationlistener.NotificationEventListener
import notificationlistener.NotificationListener
import notificationlistener.NotificationLogger
import org.kodein.di.DI
import org.kodein.di.bindProvider
import org.kodein.di.bindSingleton
import org.kodein.di.instance
import telemetry.TelemetryLogger

class ComponentsNotificationListenerDiConnectionModule(val androidModule: AndroidDiConnectionModule?) :
    DiConnectionModule() {
    override fun buildModule(builder: DI.Builder) = with(builder) {

        // A null androidModule imports nothing, and the instance() arguments below then resolve
        // only from other modules in the container.
        androidModule?.let {
            import(it.module)
        }

        // A singleton binding, so one NotificationListenerImpl is shared by every retrieval.
        bindSingleton<NotificationListener> { NotificationListenerImpl(instance()) }

        bindSingleton<NotificationEventListener> { NotificationEventListenerImpl(instance()) }

        // A provider binding, so each retrieval builds a new TelemetryLogger.
        bindProvider<NotificationLogger> { TelemetryLogger(12) }

        // This is bound under its own concrete type, so callers retrieve it as
        // NotificationEventRepository.
        bindSingleton { NotificationEventRepository() }
    }
}
