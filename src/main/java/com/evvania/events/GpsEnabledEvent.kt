package com.evvania.events

/**
 * GPS was switched on.
 */
object GpsEnabledEvent : AndroidEvent {
    override fun toString(): String = "GpsEnabled"
}
