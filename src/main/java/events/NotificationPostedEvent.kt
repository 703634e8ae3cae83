package events

/**
 * A notification was posted by another app; [notification] is the mapped notification.
 */
data class NotificationPostedEvent<T>(val notification: T)
