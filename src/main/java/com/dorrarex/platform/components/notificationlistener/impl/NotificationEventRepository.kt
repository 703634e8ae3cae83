package com.dorrarex.platform.components.notificationlistener.impl

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Carries the notification events from the listener service to its observers, and the requests
 * to cancel a notification (by its key) back to the service.
 */
class NotificationEventRepository {

    /** Events posted by the service; a slow observer loses the oldest of 64 buffered ones. */
    val mutableEvents: MutableSharedFlow<Any> = MutableSharedFlow(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val events: SharedFlow<Any> = mutableEvents.asSharedFlow()

    private val mutableCancelRequests = MutableSharedFlow<String>(extraBufferCapacity = 16)

    /** Keys of the notifications to cancel, collected by the connected service. */
    val cancelRequests: Flow<String> = mutableCancelRequests.asSharedFlow()

    /** Asks the service to cancel the notification with the given key; false if the queue is full. */
    fun requestCancel(key: String): Boolean = mutableCancelRequests.tryEmit(key)
}
