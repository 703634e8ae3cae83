/*
 * Holds the SSID, hidden flag, priority flag and proxy settings common to Wi-Fi network
 * descriptions, read through final getters that subclasses cannot override.
 */
package unnamed;

import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;

public abstract class AbstractWifiNetwork implements WifiNetwork {
    /**
     * The constructor never sets this, so it stays null unless same-package code assigns it, and a
     * null value makes BaseWifiConfigurator.configure skip proxy setup.
     */
    WifiProxyConfiguration proxyConfiguration;
    private String ssid;
    private boolean hidden;
    private boolean priority;

    public AbstractWifiNetwork(String ssid, boolean hidden, boolean priority) {
        this.ssid = ssid;
        this.hidden = hidden;
        this.priority = priority;
    }

    @Override
    public final boolean isPriority() {
        return this.priority;
    }

    @Override
    public final boolean isHidden() {
        return this.hidden;
    }

    @Override
    public final String getSsid() {
        return this.ssid;
    }

    @Override
    public final WifiProxyConfiguration getProxyConfiguration() {
        return this.proxyConfiguration;
    }
}
