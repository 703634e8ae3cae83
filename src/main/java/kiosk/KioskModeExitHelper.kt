package kiosk

import android.app.Activity
import android.content.Intent
import com.evvania.kmsshared.settings.SettingsProvider
import com.fenvevel.kiosk.KioskModeStateHolder
import com.fenvevel.kiosk.exit.ExitKioskModeActivity

/**
 * Lets the user leave kiosk mode: while the kiosk runs and the policy allows leaving it with the
 * exit code, the screen that asks for the code is opened. With [finishCaller] the screen that
 * asked is closed behind it.
 */
class KioskModeExitHelper(
    private val kioskModeStateHolder: KioskModeStateHolder,
    private val settingsProvider: SettingsProvider,
    private val finishCaller: Boolean,
) {

    fun exitKioskMode(activity: Activity) {
        if (!kioskModeStateHolder.kioskActive.get()) return
        if (!settingsProvider.getSingleAppModeSettings().isExitViaCodeAllowed()) return
        activity.startActivity(Intent(activity, ExitKioskModeActivity::class.java))
        if (finishCaller) {
            activity.finish()
        }
    }
}
