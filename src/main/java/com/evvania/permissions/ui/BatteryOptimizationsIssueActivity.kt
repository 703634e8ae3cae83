/*
 * Sends the user once to the system screen that asks to let this package ignore battery
 * optimizations, then finishes. The request is made only on Android S or later. The
 * optimizationsRequested flag is saved in the instance state, so a recreated activity does not ask
 * again. On return the activity posts a power-saving change event and, if the app now ignores
 * optimizations, makes sure the daemon is running.
 */
package com.evvania.permissions.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import app.battery.BatteryInfoProvider
import com.dorrarex.view.BaseAppCompatActivity
import com.evvania.events.KeyedEventRepositoryImpl
import com.evvania.events.PowerSavingStateChangedEvent
import app.di.ComponentHolder
import app.daemon.DaemonStarter
import javax.inject.Inject

class BatteryOptimizationsIssueActivity : BaseAppCompatActivity() {
    @Inject
    lateinit var batteryInfoProvider: BatteryInfoProvider

    @Inject
    lateinit var kmsDaemonStarter: DaemonStarter

    @Inject
    lateinit var androidEventEmitter: KeyedEventRepositoryImpl

    private var optimizationsRequested: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_DISABLE_BATTERY_OPT -> {
                // Posted whatever resultCode is, because the outcome is checked by querying
                // batteryInfoProvider rather than by reading the result.
                androidEventEmitter.postEvent(PowerSavingStateChangedEvent.INSTANCE)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    batteryInfoProvider.isIgnoringBatteryOptimizations
                ) {
                    kmsDaemonStarter.ensureStarted()
                }
                finish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before any
        // base-class lifecycle code could touch them.
        ComponentHolder.daggerComponentsProvider.appComponent.inject(this)
        super.onCreate(savedInstanceState)

        // On a first launch the bundle is null, so the field keeps false. After recreation the
        // saved value wins.
        optimizationsRequested = savedInstanceState
            ?.getBoolean(BATTERY_OPTIMIZATIONS_REQUEST_KEY)
            ?: optimizationsRequested

        // Worked cases: on SDK 30 the activity finishes at once. On SDK 31 a first launch sets the
        // flag and opens settings. If the activity is recreated with the flag true, it finishes
        // without asking again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || optimizationsRequested) {
            finish()
        } else {
            optimizationsRequested = true
            with(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)) {
                data = Uri.parse("package:$packageName")
                startActivityForResult(this, REQUEST_DISABLE_BATTERY_OPT)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BATTERY_OPTIMIZATIONS_REQUEST_KEY, optimizationsRequested)
    }

    private companion object {
        const val BATTERY_OPTIMIZATIONS_REQUEST_KEY = "disable_optimizations_requested_key"
        const val REQUEST_DISABLE_BATTERY_OPT = 8547
    }
}
