package events

import com.dorrarex.platform.components.notificationlistener.impl.utils.NotificationData
import com.evvania.antiphishing.notifications.NotificationEvent

/**
 * A notification of another app was removed; [notification] is the mapped notification.
 */
data class NotificationRemovedEvent(override val notification: NotificationData) : NotificationEvent
