package com.evvania.events

/**
 * GPS was switched off.
 */
object GpsDisabledEvent : AndroidEvent {
    override fun toString(): String = "GpsDisabled"
}
