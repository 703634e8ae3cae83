package unnamed;

import com.dorrarex.components.wifi.wpa.eap.WifiEapType;

/**
 * Config for a network secured with WPA/WPA2 enterprise (802.1X): the base network settings, the
 * EAP method and the password.
 */
public final class PeapConfig
        extends AbstractWifiNetwork
        implements WifiNetwork {
    public final WifiEapType eapType;
    public final String password;

    public PeapConfig(WifiEapType eapType, String ssid, boolean makeDefault, boolean hideSsid, String password) {
        super(ssid, hideSsid, makeDefault);
        this.eapType = eapType;
        this.password = password;
    }
}
