package com.evvania.events

/**
 * Notification policy access was granted to or taken from the app.
 */
object NotificationPolicyChangedEvent : AndroidEvent {
    override fun toString(): String = "NotificationPolicyChanged"
}
