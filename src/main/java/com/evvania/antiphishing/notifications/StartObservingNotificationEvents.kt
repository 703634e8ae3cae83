/*
 * Collects events from the built-in notification listener, keeps only NotificationEvent instances,
 * and hands each one in order to newNotificationReceived. The call suspends until the collection
 * ends or is cancelled.
 */
package com.evvania.antiphishing.notifications

import com.dorrarex.platform.components.notificationlistener.impl.NotificationListenerImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance

internal suspend fun NotificationsAntiPhishingFacadeImpl.startObservingNotificationEvents() {
    // Each emitted event is processed before the next one is taken, because emit suspends until
    // newNotificationReceived returns.
    val eventCollector = object : FlowCollector<NotificationEvent> {
        override suspend fun emit(value: NotificationEvent) {
            newNotificationReceived(value)
        }
    }
    (this.notificationListener as NotificationListenerImpl).getEvents().filterIsInstance<NotificationEvent>()
        .collect(eventCollector)
}
