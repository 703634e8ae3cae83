/*
 * Reads and writes a Wi-Fi configuration's proxy, with one implementation per layout of the hidden
 * platform fields; failures arrive as WifiConfigurationException.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;

import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;

public interface ProxyAccessor {
    WifiProxyConfiguration getProxy(WifiConfiguration configuration) throws WifiConfigurationException;

    void setProxy(WifiConfiguration configuration, WifiProxyConfiguration proxy) throws WifiConfigurationException;
}
