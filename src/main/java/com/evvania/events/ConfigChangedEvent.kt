package com.evvania.events

/**
 * The configuration the listener depends on changed.
 */
object ConfigChangedEvent : Event2 {
    override fun toString(): String = "ConfigChanged"
}
