package com.evvania.endpoint.androidforwork

/** A managed (work) profile was added on the device. */
object ProfileAddedEvent : ProfileEvent
