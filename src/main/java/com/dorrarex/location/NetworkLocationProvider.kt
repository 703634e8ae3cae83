/*
 * Turns Wi-Fi on for a locate attempt and back off afterwards, but leaves it alone if it was
 * already on. It also exposes the context, settings and connectivity notifier, with which the
 * finder registers wifiStateListener.
 */
package com.dorrarex.location

import android.content.Context
import android.net.wifi.WifiManager
import com.evvania.kmsshared.ConnectivityStateNotifier
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.kmsshared.settings.SystemManagementSectionSettings

class NetworkLocationProvider(
    settings: SettingsProvider,
    val context: Context,
    val connectivityStateNotifier: ConnectivityStateNotifier
) {
    val systemManagementSettings: SystemManagementSectionSettings = settings.systemManagementSettings
    val wifiStateListener = WifiConnectivityListener(this)

    // Whether Wi-Fi was already on when locating started
    var wifiEnabledByApp = false

    fun getWifiManager(): WifiManager {
        return this.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    /**
     * For example, if Wi-Fi is off at start, the flag is stored as false, Wi-Fi is enabled, and
     * the later false call disables it. If Wi-Fi was on, both calls leave it on.
     */
    fun setWifiEnabled2(enabled: Boolean) {
        if (enabled) {
            this.wifiEnabledByApp = getWifiManager().isWifiEnabled
            if (!this.wifiEnabledByApp) {
                getWifiManager().setWifiEnabled(true)
                return
            }
            return
        }
        if (!this.wifiEnabledByApp) {
            getWifiManager().setWifiEnabled(false)
        }
    }
}
