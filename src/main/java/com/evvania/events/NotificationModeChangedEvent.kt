package com.evvania.events

/**
 * The notification (interruption filter) mode changed.
 */
object NotificationModeChangedEvent : AndroidEvent {
    override fun toString(): String = "NotificationModeChanged"
}
