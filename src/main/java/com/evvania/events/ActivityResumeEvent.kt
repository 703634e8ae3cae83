package com.evvania.events

/**
 * An activity of the app was resumed.
 */
object ActivityResumeEvent : EventMarker, Event2 {
    override fun toString(): String = "ActivityResume"
}
