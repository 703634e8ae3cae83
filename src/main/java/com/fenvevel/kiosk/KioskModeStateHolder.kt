/*
 * Tracks whether kiosk mode is active and whether a launch is pending, updating both from launcher
 * policy events. It registers itself with the event dispatcher on construction. It seeds the
 * active flag from the package manager's state of two kiosk activities, and the event handler
 * later overwrites that flag. Atomic flags let other threads read the values without locking.
 */
package com.fenvevel.kiosk

import android.content.ComponentName
import android.content.pm.PackageManager
import com.fenvevel.kiosk.helper.KioskHelperActivity
import com.fenvevel.kiosk.launcher.KioskLauncherActivity
import com.evvania.kmsshared.settings.SettingsProvider
import app.events.DefaultLauncherPolicy
import app.events.EventHandler
import app.events.LauncherEventDispatcher
import app.events.LauncherModePolicy
import app.events.SettingsDefaults
import java.util.concurrent.atomic.AtomicBoolean

class KioskModeStateHolder(
    val kioskModePreferences: KioskModePreferences,
    val settingsProvider: SettingsProvider,
    kioskEventRepository: LauncherEventDispatcher,
    kioskModeStarter: KioskModeStarter
) : EventHandler {

    init {
        kioskEventRepository.addListener(this)
    }

    // Kiosk mode counts as active while either kiosk activity is enabled
    val kioskActive: AtomicBoolean = run {
        val context = kioskModeStarter.context
        val helperComponentName = ComponentName(context, KioskHelperActivity::class.java)
        val packageManager = context.packageManager
        // Only an explicit ENABLED setting counts, so a component left in its default state reads
        // as inactive; || skips the launcher query when the helper is already enabled.
        val isKioskHelperActive = packageManager
            .getComponentEnabledSetting(helperComponentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        val isKioskActive = isKioskHelperActive || packageManager
            .getComponentEnabledSetting(ComponentName(context, KioskLauncherActivity::class.java)) ==
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        AtomicBoolean(isKioskActive)
    }

    /**
     * Starts false; handle clears it but never sets it.
     */
    val launchPending = AtomicBoolean()

    /**
     * DefaultLauncherPolicy marks kiosk active, LauncherModePolicy clears both flags, and other
     * events are ignored.
     */
    override fun handle(event: SettingsDefaults) {
        when (event) {
            is DefaultLauncherPolicy -> {
                kioskActive.set(true)
            }

            is LauncherModePolicy -> {
                kioskActive.set(false)
                launchPending.set(false)
            }

            else -> Unit
        }
    }
}
