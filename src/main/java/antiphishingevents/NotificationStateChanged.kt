package antiphishingevents

import com.evvania.events.Event2

/**
 * Posted when the notification listener service that notification anti-phishing uses connects or
 * disconnects.
 */
object NotificationStateChanged : Event2
