/*
 * Watches the secure setting that lists enabled notification listeners for as long as the producer
 * scope is open. A content observer bound to this scope receives change callbacks on the main
 * thread. It is unregistered when the scope closes, so each collection of the flow registers and
 * removes exactly one observer.
 */
package com.evvania.antiphishing.notifications

import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.dorrarex.platform.components.notificationlistener.impl.NotificationServicePermissionHelperImpl as NotificationAntiPhishingPermissionHelper
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<Boolean>.observeNotificationAccess(
    permissionHelper: NotificationAntiPhishingPermissionHelper
) {
    val settingsContentObserver = SettingsContentObserver(this, Handler(Looper.getMainLooper()))
    permissionHelper.context.contentResolver.registerContentObserver(
        Settings.Secure.getUriFor("enabled_notification_listeners"),
        true,
        settingsContentObserver
    )
    // Suspends until the channel is closed or the collector is cancelled. The unregister runs only
    // then, so the observer lives exactly as long as the flow is collected.
    awaitClose {
        permissionHelper.context.contentResolver.unregisterContentObserver(settingsContentObserver)
    }
}
