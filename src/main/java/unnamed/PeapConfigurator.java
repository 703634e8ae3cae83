package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.WifiConfigurationException;

/**
 * Sets up a WPA/WPA2 enterprise network: 802.1X key management, the EAP method of the config
 * (TLS, PEAP or TTLS) and the password.
 */
public final class PeapConfigurator
        extends BaseWifiConfigurator<PeapConfig> {
    public PeapConfigurator(PeapConfig config) {
        super(config);
    }

    @Override
    public final void applyExtraSettings(Context context, WifiManager wifiManager, WifiConfiguration configuration) throws WifiConfigurationException {
        if (this.network.eapType == null) {
            throw new WifiConfigurationException("No EAP method for Wifi net: " + this.network.getSsid());
        }
        configuration.allowedKeyManagement.set(KeyMgmt.WPA_EAP);
        configuration.allowedKeyManagement.set(KeyMgmt.IEEE8021X);
        WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
        switch (this.network.eapType) {
            case Tls:
                enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.TLS);
                break;
            case Ttls:
                enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.TTLS);
                break;
            case Peap:
            default:
                enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
                break;
        }
        if (this.network.password != null) {
            enterpriseConfig.setPassword(this.network.password);
        }
        configuration.enterpriseConfig = enterpriseConfig;
    }
}
