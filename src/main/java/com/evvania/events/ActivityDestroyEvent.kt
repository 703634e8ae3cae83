package com.evvania.events

/**
 * An activity of the app was destroyed.
 */
object ActivityDestroyEvent : EventMarker, Event2 {
    override fun toString(): String = "ActivityDestroy"
}
