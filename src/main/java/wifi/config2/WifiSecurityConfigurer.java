package wifi.config2;

import app.wifi.ReceiverController;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import wep.WepKeySource;
import psk.PskSource;
import v4.WifiKeys;
import wifi.WifiContext;

/**
 * Sets the key management, protocol, auth and cipher bits of a WifiConfiguration from
 * securityMode.
 */
public final class WifiSecurityConfigurer extends ReceiverController {
    public final int securityMode;

    public WifiSecurityConfigurer(WifiContext cfg, int securityMode) {
        super(cfg);
        this.securityMode = securityMode;
    }

    @Override
    public final void applyConfiguration(Context context, WifiManager wifiManager, WifiConfiguration configuration) {
        // 0 means open and 1 means WEP. Every other value gets the WPA/WPA2 pre-shared-key setup.
        switch (securityMode) {
            case 0:
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case 1:
                // In this mode the primary context must be a WepKeySource, or the cast throws
                // ClassCastException.
                WepKeySource wepKeyProvider = (WepKeySource) (WifiContext) super.primary;
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                // Only key slot 0 is filled, so the transmit index has to point at it.
                configuration.wepKeys[0] = WifiKeys.convert(wepKeyProvider.key);
                configuration.wepTxKeyIndex = 0;
                break;
            default:
                // Same rule here: the primary context must be a PskSource, or the cast throws.
                PskSource pskProvider = (PskSource) (WifiContext) super.primary;
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                configuration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

                configuration.preSharedKey = WifiKeys.convert(pskProvider.key);
                break;
        }
    }
}
