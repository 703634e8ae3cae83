package com.evvania.endpoint.appfiltering

/** The app control rules or the categorised apps changed. */
object AppControlChangedEvent : AppControlEvent(AppControlEventType.Changed)
