/*
 * Static helpers that build network configurations for WPA PSK, WEP, EAP-TLS and open networks,
 * each given a non-null proxy configuration. It also holds helpers that add and strip surrounding
 * double quotes.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;
import com.dorrarex.components.wifi.wpa.eap.WifiEapType;

public final class WifiConfigFactory {
    public static final String TAG = WifiConfigFactory.class.getSimpleName();

    private WifiConfigFactory() {
        // Throwing here blocks instantiation, even through reflection.
        throw new AssertionError();
    }

    public static WifiNetworkManager createWifiHelper(Context context) {
        return new WifiNetworkManager(context);
    }

    public static PskNetworkConfig createWpaConfig(String ssid, boolean makeDefault, boolean hideSsid, String wifiPassword, /*Nullable*/ WifiProxyConfiguration proxyConfiguration) {
        PskNetworkConfig config = new PskNetworkConfig(ssid, makeDefault, hideSsid, wifiPassword);
        // A null proxy becomes an empty one, so later steps never receive null.
        if (proxyConfiguration != null) {
            config.proxyConfiguration = proxyConfiguration;
        } else {
            config.proxyConfiguration = WifiProxyConfiguration.newEmpty();
        }
        return config;
    }

    public static WepNetworkConfig createWepConfig(String ssid, boolean makeDefault, boolean hideSsid, String wifiPassword, /*Nullable*/ WifiProxyConfiguration proxyConfiguration) {
        WepNetworkConfig config = new WepNetworkConfig(ssid, makeDefault, hideSsid, wifiPassword);
        if (proxyConfiguration != null) {
            config.proxyConfiguration = proxyConfiguration;
        } else {
            config.proxyConfiguration = WifiProxyConfiguration.newEmpty();
        }
        return config;
    }

    public static PeapConfig createEapTlsConfig(String ssid, boolean makeDefault, boolean hideSsid, String wifiPassword, /*Nullable*/ WifiProxyConfiguration proxyConfiguration) {
        // The EAP method is fixed to TLS here.
        PeapConfig config = new PeapConfig(WifiEapType.Tls, ssid, makeDefault, hideSsid, wifiPassword);
        if (proxyConfiguration != null) {
            config.proxyConfiguration = proxyConfiguration;
        } else {
            config.proxyConfiguration = WifiProxyConfiguration.newEmpty();
        }
        return config;
    }

    public static OpenConfig createOpenConfig(String ssid, boolean makeDefault, boolean hideSsid, /*Nullable*/ WifiProxyConfiguration proxyConfiguration) {
        OpenConfig config = new OpenConfig(ssid, makeDefault, hideSsid);
        if (proxyConfiguration != null) {
            config.proxyConfiguration = proxyConfiguration;
        } else {
            config.proxyConfiguration = WifiProxyConfiguration.newEmpty();
        }
        return config;
    }

    public static String quote(String s) {
        // Example: Home becomes "Home", and a null input becomes the four letters null inside
        // quotes.
        return "\"" + s + "\"";
    }

    public static String unquote(String quoted) {
        // Strips one pair of quotes only when the length is at least 2 and both ends are double
        // quotes; anything else, including null, is returned as is. For example, "Home" gives
        // Home, "" gives an empty string, and a lone " or "Home stays unchanged.
        return (quoted == null
                || quoted.length() < 2
                || quoted.charAt(0) != '"'
                || quoted.charAt(quoted.length() - 1) != '"') ? quoted
                : quoted.substring(1, quoted.length() - 1);
    }
}
