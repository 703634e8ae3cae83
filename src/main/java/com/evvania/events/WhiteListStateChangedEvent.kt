package com.evvania.events

/**
 * The app was added to or removed from the auto-revoke permissions white list.
 */
object WhiteListStateChangedEvent : AndroidEvent {
    override fun toString(): String = "WhiteListStateChanged"
}
