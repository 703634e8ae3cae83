package wep;

import wifi.base.WifiConfigBase;

/**
 * A WEP network: besides the common settings it holds the key written to key slot 0.
 */
public final class WepKeySource extends WifiConfigBase {
    public final String key;

    public WepKeySource(String ssid, boolean hidden, boolean priority, String key) {
        super(ssid, hidden, priority);
        this.key = key;
    }
}
