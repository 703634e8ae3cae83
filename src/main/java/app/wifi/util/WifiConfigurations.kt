@file:JvmName("WifiConfigurations")

package app.wifi.util

import android.content.Context
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.dorrarex.components.wifi.WifiConfigurationException
import psk.PskSource
import unnamed.SsidUtils
import wep.WepKeySource
import wifi.WifiContext
import wifi.config2.WifiConfigTemplate
import wifi.config2.WifiSecurityConfigurer

/**
 * The saved-network configuration (the API that came before network suggestions) for this
 * network: its SSID, hidden flag and security. An open network gets no key management, a WEP
 * network its key and a pre-shared-key network its passphrase. Enterprise networks need
 * certificates that a saved configuration can't carry here, so they, like a network without a
 * description, throw.
 */
@Throws(WifiConfigurationException::class)
fun WifiContext?.toPlatformConfiguration(context: Context): WifiConfiguration {
    val network = this ?: throw WifiConfigurationException("No configuration for the network")
    val securityMode = when (network) {
        is WifiConfigTemplate -> 0
        is WepKeySource -> 1
        is PskSource -> 2
        else -> throw WifiConfigurationException("Unsupported network type: " + network.javaClass.simpleName)
    }
    val config = WifiConfiguration()
    // A saved configuration takes a text SSID in quotes, as the platform reports it back.
    config.SSID = SsidUtils.quote(network.ssid)
    config.hiddenSSID = network.isHidden
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    WifiSecurityConfigurer(network, securityMode).applyConfiguration(context, wifiManager, config)
    return config
}
