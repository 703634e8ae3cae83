/*
 * Contract for filling in a WifiConfiguration from a network description and saving it, returning
 * the network id or throwing WifiConfigurationException.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.WifiConfigurationException;

public interface WifiConfigurator<C extends WifiNetwork> {
    /**
     * Log tag used by BaseWifiConfigurator for its configured-network message.
     */
    String tag = WifiConfigurator.class.getSimpleName();

    int configure(WifiConfiguration config, Context context, WifiManager wm) throws WifiConfigurationException;
}
