package unnamed;

/**
 * Config for a network secured with WPA/WPA2 personal (a pre-shared key): the base network
 * settings and the key.
 */
public final class PskNetworkConfig
        extends AbstractWifiNetwork
        implements WifiNetwork {
    public final String password;

    public PskNetworkConfig(String ssid, boolean makeDefault, boolean hideSsid, String password) {
        super(ssid, hideSsid, makeDefault);
        this.password = password;
    }
}
