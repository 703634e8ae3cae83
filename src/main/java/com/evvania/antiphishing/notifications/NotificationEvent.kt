package com.evvania.antiphishing.notifications

import com.dorrarex.platform.components.notificationlistener.impl.utils.NotificationData

/**
 * A notification of another app was posted or removed: [events.NotificationPostedEvent] or
 * [events.NotificationRemovedEvent].
 */
interface NotificationEvent {
    val notification: NotificationData
}
