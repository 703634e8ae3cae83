package app.exit

import android.os.SystemClock
import com.evvania.kmsshared.settings.CompositeSettingSubscription

/**
 * Leaves kiosk mode on a burst of back presses: [PRESSES_TO_EXIT] presses, each within
 * [MAX_INTERVAL_MILLIS] of the one before, call [exitCallback]. A slower press starts a new burst.
 */
class ClickExitDetector {
    var exitCallback: (() -> Unit)? = null

    /** Subscriptions owned by the screen that uses this detector, released when it is cleared. */
    val subscriptions = CompositeSettingSubscription()

    private var pressCount = 0
    private var lastPressMillis = 0L

    @Synchronized
    fun handleBackPress() {
        val now = SystemClock.elapsedRealtime()
        pressCount = if (pressCount > 0 && now - lastPressMillis <= MAX_INTERVAL_MILLIS) pressCount + 1 else 1
        lastPressMillis = now
        if (pressCount >= PRESSES_TO_EXIT) {
            pressCount = 0
            exitCallback?.invoke()
        }
    }

    companion object {
        const val PRESSES_TO_EXIT = 5
        const val MAX_INTERVAL_MILLIS = 1000L
    }
}
