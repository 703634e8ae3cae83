package com.evvania.endpoint.androidforwork

/** The one-time code of the work profile was used and removed from the settings. */
object OneTimeCodeCleared : ProfileEvent
