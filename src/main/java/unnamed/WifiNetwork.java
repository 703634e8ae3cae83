/*
 * Read-only Wi-Fi network description: SSID, hidden and priority flags, and optional proxy
 * settings that BaseWifiConfigurator applies.
 */
package unnamed;

import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;

public interface WifiNetwork {
    boolean isPriority();

    boolean isHidden();

    String getSsid();

    WifiProxyConfiguration getProxyConfiguration();
}
