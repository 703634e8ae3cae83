/*
 * Mirrors the notification listener service's connection state into the facade's serviceConnected
 * flag, and posts NotificationStateChanged on the event bus for every state received. The cast
 * check on the listener comes before collection starts, so other listener implementations fail
 * with a ClassCastException.
 */
package com.evvania.antiphishing.notifications

import antiphishingevents.NotificationStateChanged
import com.dorrarex.platform.components.notificationlistener.impl.MtpNotificationListenerService
import com.dorrarex.platform.components.notificationlistener.impl.NotificationListenerImpl
import com.evvania.events.BaseKesEventRepository
import events.ListenerConnected as Connected
import events.ListenerDisconnected as Disconnected
import listenerstate.ServiceState

internal suspend fun NotificationsAntiPhishingFacadeImpl.observeNotificationServiceState() {
    // The service state is published only for the built-in listener implementation
    notificationListener as NotificationListenerImpl
    MtpNotificationListenerService.connectionState.collect {
        onNotificationServiceStateChanged(it)
    }
}

/**
 * Connected is matched by type and Disconnected by equality. Any other value, including null,
 * leaves serviceConnected unchanged, but the state-changed event is still posted for it.
 */
private fun NotificationsAntiPhishingFacadeImpl.onNotificationServiceStateChanged(serviceState: ServiceState?) {
    if (serviceState is Connected) {
        serviceConnected.set(true)
    } else if (serviceState == Disconnected) {
        serviceConnected.set(false)
    }
    (eventBus as BaseKesEventRepository).postEvent(NotificationStateChanged)
}
