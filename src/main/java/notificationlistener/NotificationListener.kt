package notificationlistener

/** The notification events of the system and the cancelling of a notification by its key. */
interface NotificationListener
