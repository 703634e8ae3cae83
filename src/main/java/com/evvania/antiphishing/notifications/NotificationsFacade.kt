package com.evvania.antiphishing.notifications

import kotlinx.coroutines.flow.StateFlow

/**
 * Anti-phishing in the notifications of other apps: the access the user granted to read them and
 * the notifications taken off the status bar for their dangerous links.
 */
interface NotificationsFacade {

    /** The user has granted the app access to notifications. */
    fun isAccessGranted(): Boolean

    /** Follows [isAccessGranted] as the user changes the access in the system settings. */
    val accessGranted: StateFlow<Boolean>

    /** The blocked notifications, newest last. */
    val phishingNotifications: StateFlow<List<PhishingNotification>>
}
