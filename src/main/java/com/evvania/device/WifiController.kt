/*
 * Enforces the Wi-Fi prohibition by switching Wi-Fi off rather than through a user restriction.
 * apply() reacts to either prohibition setting. onStart() registers a receiver for Wi-Fi state
 * changes that stays registered until onStop(). applyWifiState() switches Wi-Fi off and reports
 * the result to the restriction endpoint. onDeactivate() does nothing, so when the restriction
 * lifts, Wi-Fi is left in its current state.
 */
package com.evvania.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import com.norsavia.secureinput.widget.MultiTypeHolder as RestrictionManagerEndpoint
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.kmsshared.settings.SystemManagementSectionSettings
import app.logging.Logger2
import compat.registerReceiverCompat
import javax.inject.Provider
import app.license.LicenseController
import app.antivirus.DispatchReceiver

internal class WifiController(
    private val context: Context,
    val systemManagementSettings: SystemManagementSectionSettings,
    private val restrictionManager: RestrictionManagerEndpoint,
    val wifiEventInteractor: Provider<*>,
    license: LicenseController
) : RestrictionController(license) {
    private var wifiStateReceiver: BroadcastReceiver? = null

    override fun apply() {
        val isWifiRequested =
            systemManagementSettings.isWifiProhibited || systemManagementSettings.isWifiProhibitedByCompliance
        // When neither setting prohibits Wi-Fi, nothing is done here and Wi-Fi stays in whatever
        // state the user leaves it.
        if (isWifiRequested) {
            applyWifiState(false)
        }
    }

    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(
            systemManagementSettings.subject.wifiProhibited,
            systemManagementSettings.subject.wifiProhibitedByCompliance
        )
    }

    override fun onStart() {
        val intentFilter = IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // Re-applies the prohibition when Wi-Fi turns on, else syncs the networks left pending.
        val wifiStateReceiver = DispatchReceiver(this, 10).also { this@WifiController.wifiStateReceiver = it }

        context.registerReceiverCompat(wifiStateReceiver, intentFilter, null, 4)
    }

    override fun onStop() {
        // The receiver is non-null here because the base calls onStop() only after a matching
        // onStart(), whose receiver this unregisters.
        context.unregisterReceiver(wifiStateReceiver!!)
        wifiStateReceiver = null
    }

    override fun onDeactivate() = Unit

    fun applyWifiState(isRequested: Boolean) {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val succeeded = wifiManager?.setWifiEnabled(false) == true
        if (succeeded) {
            restrictionManager.onRestrictionChanged(RestrictionFeature.Wifi, isRequested)
        } else {
            val tag = Logger2.tagFor("h1")
            Logger2.getInstance().sinks.forEach { it.warn(tag, "Cannot disable Wi-Fi", null) }
        }
    }
}
