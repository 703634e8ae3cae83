/*
 * Binds a context and a silent-mode interactor so callers can request a silent notification by
 * passing only the two numbers.
 */
package app.camerablock

import android.content.Context
import app.silentmode.SilentModeInteractor

class SilentModeHelper(val context: Context, val silentModeInteractor: SilentModeInteractor) {
    fun showSilentNotification(i1: Int, i2: Int) {
        CompatUtils.showSilentNotification(context, silentModeInteractor, i1, i2)
    }
}
