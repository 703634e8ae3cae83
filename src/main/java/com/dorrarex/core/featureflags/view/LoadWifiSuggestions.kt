/*
 * Returns the app's Wi-Fi network suggestions as a comma-separated string, or an empty string when
 * the Wi-Fi service is unavailable.
 */
package com.dorrarex.core.featureflags.view

import android.content.Context
import android.net.wifi.WifiManager

suspend fun FeatureFlagsFragment.loadWifiSuggestions(): String {
    val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?

    return wifiManager?.networkSuggestions?.joinToString() ?: ""
}
