package com.evvania.events

/**
 * The app came back to the foreground.
 */
object AppResumeEvent : AndroidEvent {
    override fun toString(): String = "AppResume"
}
