package events

import com.dorrarex.platform.components.notificationlistener.impl.utils.NotificationData
import com.evvania.antiphishing.notifications.NotificationEvent

/**
 * A notification was posted by another app; [notification] is the mapped notification.
 */
data class NotificationPostedEvent(override val notification: NotificationData) : NotificationEvent
