package psk;

import wifi.base.WifiConfigBase;

/**
 * A WPA/WPA2 personal network: besides the common settings it holds the pre-shared key (the
 * passphrase) that the configuration is written with.
 */
public final class PskSource extends WifiConfigBase {
    public final String key;

    public PskSource(String ssid, boolean hidden, boolean priority, String key) {
        super(ssid, hidden, priority);
        this.key = key;
    }
}
