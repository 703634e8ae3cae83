/*
 * Settings for an open Wi-Fi network, carrying only the base SSID, default and hidden-SSID values.
 */
package unnamed;

public final class OpenConfig
        extends AbstractWifiNetwork
        implements WifiNetwork {
    public OpenConfig(String ssid, boolean makeDefault, boolean hideSsid) {
        super(ssid, makeDefault, hideSsid);
    }
}
