package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.WifiConfigurationException;

/**
 * Sets up a WPA/WPA2 personal network: WPA-PSK key management and the pre-shared key, given as 64
 * hex digits or as a passphrase (which is quoted).
 */
public final class PskNetworkConfigurator
        extends BaseWifiConfigurator<PskNetworkConfig> {
    public PskNetworkConfigurator(PskNetworkConfig config) {
        super(config);
    }

    @Override
    public final void applyExtraSettings(Context context, WifiManager wifiManager, WifiConfiguration configuration) throws WifiConfigurationException {
        String key = this.network.password;
        if (key == null || key.isEmpty()) {
            throw new WifiConfigurationException("No pre-shared key for Wifi net: " + this.network.getSsid());
        }
        configuration.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
        configuration.preSharedKey = key.matches("[0-9A-Fa-f]{64}") ? key : SsidUtils.quote(key);
    }
}
