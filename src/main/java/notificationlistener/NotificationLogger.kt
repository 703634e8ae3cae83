package notificationlistener

/** Records what the notification listener component does. */
interface NotificationLogger
