package com.evvania.gui.notifications.fullscreen.antivirus

import kotlinx.coroutines.CoroutineScope

/**
 * Creates a coroutine scope from the notification's
 * [ThreatDetectedNotification.scopeContext]
 *
 * @property threatNotification Owner of the coroutine context
 */
internal class ThreatDetectedNotificationScope(
    private val threatNotification: ThreatDetectedNotification
) : () -> CoroutineScope {

    /**
     * Each call returns a new scope over scopeContext; without a Job there, each gets its own.
     */
    override fun invoke() = CoroutineScope(threatNotification.scopeContext)
}
