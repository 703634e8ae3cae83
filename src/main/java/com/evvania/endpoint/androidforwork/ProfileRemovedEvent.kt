package com.evvania.endpoint.androidforwork

/** The managed (work) profile was removed from the device. */
object ProfileRemovedEvent : ProfileEvent
