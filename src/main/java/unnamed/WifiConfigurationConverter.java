/*
 * Turns a platform WifiConfiguration into the matching WifiNetworkData subtype, as a Guava
 * Function so it can be passed wherever such a function is expected. convert reads the SSID,
 * hidden flag and proxy settings once. The detected security type then picks which secret is
 * copied and which data class is built.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;

import com.google.common.base.Function;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.settings.wifi.OpenNetworkData;
import com.evvania.libadminkit.settings.wifi.WepWifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworkProxyData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;
import com.evvania.libadminkit.settings.wifi.WpaEapTlsNetworkData;
import com.evvania.libadminkit.settings.wifi.WpaPskNetworkData;

public final class WifiConfigurationConverter implements Function<WifiConfiguration, WifiNetworkData> {

    @Override
    public WifiNetworkData apply(WifiConfiguration configuration) {
        return convert(configuration);
    }

    private static WifiNetworkData convert(WifiConfiguration config) {
        WifiNetworkData wifiNetworkData = null;
        // The SSID is unquoted here, as is the WEP key below, but the pre-shared key is not.
        String ssid = WifiConfigFactory.unquote(config.SSID);

        boolean hidden = config.hiddenSSID;
        WifiNetworkType securityType = WifiNetworkType.Open;

        // If the security type can't be derived, the exception is logged and null is returned, so
        // callers of apply must handle null; the Open default is never used past this block.
        try {
            securityType = WifiNetworkType.fromWifiConfiguration(config);
        } catch (WifiConfigurationException e) {
            KMSLog.logException(e);
            return null;
        }

        WifiNetworkProxyData wifiNetworkProxyData = WifiNetworksData.readProxyData(config, BaseWifiConfigurator.getStrategy());

        switch (securityType) {
            case Open: {
                wifiNetworkData = new OpenNetworkData(ssid, hidden, wifiNetworkProxyData);
                break;
            }
            case Wep: {
                // Only the first WEP key slot is read.
                String password = WifiConfigFactory.unquote(config.wepKeys[0]);
                wifiNetworkData = new WepWifiNetworkData(ssid, hidden, wifiNetworkProxyData, password);
                break;
            }
            case WpaEapTls: {
                // For EAP-TLS the value from readPassword is passed on as the client private key
                // alias.
                String clientPrivateKeyAlias = WifiNetworksData.readPassword(config);
                wifiNetworkData = new WpaEapTlsNetworkData(ssid, hidden, wifiNetworkProxyData, clientPrivateKeyAlias);
                break;
            }
            case WpaPsk: {
                // Passed exactly as stored in the configuration, without the unquote step.
                String wpaPsk = config.preSharedKey;
                wifiNetworkData = new WpaPskNetworkData(ssid, hidden, wifiNetworkProxyData, wpaPsk);
                break;
            }
            // Any other security type throws IllegalArgumentException instead of returning null.
            default:
                throw new IllegalArgumentException("Unsupported security type");
        }

        return wifiNetworkData;
    }
}
