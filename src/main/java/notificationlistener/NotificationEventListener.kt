package notificationlistener

/** The app's notification listener service component: whether it is enabled, how to enable it. */
interface NotificationEventListener
