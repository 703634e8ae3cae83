package com.evvania.events

/**
 * An activity of the app was started.
 */
object ActivityStartEvent : EventMarker, Event2 {
    override fun toString(): String = "ActivityStart"
}
