package unnamed;

/**
 * Config for a network secured with WEP: the base network
 * settings and the key.
 */
public final class WepNetworkConfig
        extends AbstractWifiNetwork
        implements WifiNetwork {
    public final String password;

    public WepNetworkConfig(String ssid, boolean makeDefault, boolean hideSsid, String password) {
        super(ssid, hideSsid, makeDefault);
        this.password = password;
    }
}
