@file:JvmName("WifiSuggestions")

package app.wifi.util

import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import com.evvania.libadminkit.settings.wifi.OpenNetworkData
import com.evvania.libadminkit.settings.wifi.Wpa3PskNetworkData
import com.evvania.libadminkit.settings.wifi.WpaPskNetworkData
import com.evvania.libadminkit.settings.wifi.WifiNetworkData

/**
 * The network suggestions (Android 10 and later) that stand for this network: one for an open
 * or a pre-shared-key network. Suggestions take no WEP keys and no enterprise credentials here,
 * so such networks, and any network before Android 10, give none.
 */
fun WifiNetworkData.toSuggestions(): List<WifiNetworkSuggestion> {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        return emptyList()
    }
    val ssid = getSsid() ?: return emptyList()
    val builder = WifiNetworkSuggestion.Builder()
        .setSsid(ssid)
        .setIsHiddenSsid(isHidden())
    when (this) {
        is OpenNetworkData -> Unit
        is WpaPskNetworkData -> builder.setWpa2Passphrase(getPreSharedKey() ?: return emptyList())
        is Wpa3PskNetworkData -> builder.setWpa3Passphrase(preSharedKey)
        else -> return emptyList()
    }
    return listOf(builder.build())
}
