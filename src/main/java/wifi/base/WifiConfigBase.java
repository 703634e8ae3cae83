package wifi.base;

import com.evvania.wifi.proxy.ProxySettings;

import wifi.WifiContext;

/**
 * Common part of every network configuration: SSID, hidden flag and priority are fixed at
 * construction; the proxy is set afterwards and stays null when the network has none.
 */
public abstract class WifiConfigBase implements WifiContext {
    private final String ssid;
    private final boolean hidden;
    private final boolean priority;
    private ProxySettings proxySettings;

    public WifiConfigBase(String ssid, boolean hidden, boolean priority) {
        this.ssid = ssid;
        this.hidden = hidden;
        this.priority = priority;
    }

    @Override
    public final String getSsid() {
        return this.ssid;
    }

    @Override
    public final boolean isHidden() {
        return this.hidden;
    }

    @Override
    public final boolean isPriority() {
        return this.priority;
    }

    @Override
    public final ProxySettings getProxySettings() {
        return this.proxySettings;
    }

    public final void setProxySettings(ProxySettings proxySettings) {
        this.proxySettings = proxySettings;
    }
}
