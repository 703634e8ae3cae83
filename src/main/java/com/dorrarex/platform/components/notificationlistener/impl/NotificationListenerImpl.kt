package com.dorrarex.platform.components.notificationlistener.impl

import kotlinx.coroutines.flow.Flow
import notificationlistener.NotificationListener

/** The notification events of the system, as the listener service reports them. */
class NotificationListenerImpl(private val repository: NotificationEventRepository) : NotificationListener {

    fun getEvents(): Flow<Any> = repository.events

    /** Asks the listener service to remove the notification with the given key. */
    fun cancelNotification(key: String): Boolean = repository.requestCancel(key)
}
