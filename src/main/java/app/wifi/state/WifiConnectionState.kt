/*
 * Holds the Wi-Fi connector, the network listener, a WifiConfigStore and the system WifiManager.
 * The WifiManager is fetched from the application context and is null when that service is
 * unavailable.
 */
package app.wifi.state

import android.content.Context
import android.net.wifi.WifiManager
import app.util2.WifiConfigStore
import app.wifi.connector.Provider
import com.evvania.kmsshared.NetworkStateListenerImpl

class WifiConnectionState(context: Context, val wifiConnector: Provider, val networkStateListener: NetworkStateListenerImpl) {
    val wifiManager: WifiManager?
    val wifiHelper: WifiConfigStore

    init {
        wifiHelper = WifiConfigStore(context)
        wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    }
}
