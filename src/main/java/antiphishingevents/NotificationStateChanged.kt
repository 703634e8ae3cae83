package antiphishingevents

/**
 * Posted when the notification listener service that notification anti-phishing uses connects or
 * disconnects.
 */
object NotificationStateChanged
