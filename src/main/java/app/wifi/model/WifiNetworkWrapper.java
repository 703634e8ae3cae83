package app.wifi.model;

import android.net.wifi.WifiConfiguration;

/**
 * A Wi-Fi network configured on the device, as the platform reports it.
 */
public final class WifiNetworkWrapper {
    public final WifiConfiguration configuration;

    public WifiNetworkWrapper(WifiConfiguration configuration) {
        this.configuration = configuration;
    }

    public WifiConfiguration getConfiguration() {
        return configuration;
    }
}
