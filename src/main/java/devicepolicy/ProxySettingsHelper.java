package devicepolicy;

import android.net.wifi.WifiConfiguration;

/**
 * Proxy settings of a Wi-Fi network.
 */
public final class ProxySettingsHelper {
    private ProxySettingsHelper() {
    }

    /** Removes the network's HTTP proxy, so that it connects directly. */
    public static void clearHttpProxy(WifiConfiguration configuration) {
        configuration.setHttpProxy(null);
    }
}
