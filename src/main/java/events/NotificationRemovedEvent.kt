package events

/**
 * A notification of another app was removed; [notification] is the mapped notification.
 */
data class NotificationRemovedEvent<T>(val notification: T)
