package com.evvania.events

/**
 * An activity of the app was stopped.
 */
object ActivityStopEvent : EventMarker, Event2 {
    override fun toString(): String = "ActivityStop"
}
