package wifi;

import android.content.Context;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.logging.VersionedRecord;

import java.util.List;

/**
 * The proxy set on the Wi-Fi network the device is connected to.
 */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * The host (as name) and port (as version) of the connected network's HTTP proxy; null when
     * not connected, when the network is not among the configured ones or when it has no proxy.
     */
    public static VersionedRecord findActiveProxy(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo connection = wifiManager.getConnectionInfo();
        if (connection == null || connection.getNetworkId() == -1) {
            return null;
        }
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks == null) {
            return null;
        }
        for (WifiConfiguration network : networks) {
            if (network.networkId == connection.getNetworkId()) {
                ProxyInfo proxy = network.getHttpProxy();
                if (proxy == null || proxy.getHost() == null) {
                    return null;
                }
                return new VersionedRecord(proxy.getPort(), proxy.getHost());
            }
        }
        return null;
    }
}
