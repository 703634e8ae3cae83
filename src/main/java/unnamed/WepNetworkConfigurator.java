package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.WifiConfigurationException;

/**
 * Sets up a WEP network: no key management, open or shared authentication and the key as key 0,
 * given as 10, 26 or 58 hex digits or as text (which is quoted).
 */
public final class WepNetworkConfigurator
        extends BaseWifiConfigurator<WepNetworkConfig> {
    public WepNetworkConfigurator(WepNetworkConfig config) {
        super(config);
    }

    @Override
    public final void applyExtraSettings(Context context, WifiManager wifiManager, WifiConfiguration configuration) throws WifiConfigurationException {
        String key = this.network.password;
        if (key == null || key.isEmpty()) {
            throw new WifiConfigurationException("No WEP key for Wifi net: " + this.network.getSsid());
        }
        configuration.allowedKeyManagement.set(KeyMgmt.NONE);
        configuration.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
        configuration.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
        configuration.allowedGroupCiphers.set(GroupCipher.WEP40);
        configuration.allowedGroupCiphers.set(GroupCipher.WEP104);
        boolean hex = key.matches("[0-9A-Fa-f]+")
                && (key.length() == 10 || key.length() == 26 || key.length() == 58);
        configuration.wepKeys[0] = hex ? key : SsidUtils.quote(key);
        configuration.wepTxKeyIndex = 0;
    }
}
