package com.evvania.events

/**
 * An activity of the app was paused.
 */
object ActivityPauseEvent : EventMarker, Event2 {
    override fun toString(): String = "ActivityPause"
}
