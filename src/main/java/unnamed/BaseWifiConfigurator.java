/*
 * Fills a WifiConfiguration with the fields every network kind shares, lets a subclass add its own
 * settings, applies any proxy, then saves it through WifiManager and returns the network id. The
 * proxy writer is chosen once, by platform level, and shared by all instances. The caller sets
 * networkId to -1 for a new entry or to a saved id for an update.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;

import java.util.Iterator;
import java.util.List;

public abstract class BaseWifiConfigurator<C extends WifiNetwork> implements WifiConfigurator<C> {
    /**
     * Set in the static block: IpConfigProxyAccessor from Lollipop on, LinkPropertiesProxyAccessor
     * before that.
     */
    private static ProxyAccessor strategy;
    public C network;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strategy = new IpConfigProxyAccessor();
        } else {
            strategy = new LinkPropertiesProxyAccessor();
        }

    }

    public BaseWifiConfigurator(C network) {
        this.network = network;
    }

    /**
     * Runs after SSID, hidden flag, status and priority are set and before the proxy is applied.
     */
    public abstract void applyExtraSettings(Context context, WifiManager wm, WifiConfiguration config) throws WifiConfigurationException;

    @Override
    public final int configure(WifiConfiguration config, Context context, WifiManager wm) throws WifiConfigurationException {
        boolean isNewConfig = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            config.SSID = this.network.getSsid();
        } else {
            // Before Lollipop the SSID is wrapped in double quotes; from Lollipop on it is stored
            // as getSsid returns it.
            config.SSID = SsidUtils.quote(this.network.getSsid());
        }

        config.hiddenSSID = this.network.isHidden();
        config.status = WifiConfiguration.Status.DISABLED;
        // Places the network above every saved one: saved priorities 3 and 7 give 8, while no
        // saved networks, or a null list, give 1.
        if (this.network.isPriority()) {
            int highestPriority = 0;
            List<WifiConfiguration> configurations = wm.getConfiguredNetworks();
            if (configurations != null) {
                Iterator<WifiConfiguration> iterator = configurations.iterator();

                while (iterator.hasNext()) {
                    WifiConfiguration configuration = iterator.next();
                    highestPriority = Math.max(highestPriority, configuration.priority);
                }
            }

            config.priority = highestPriority + 1;
        }

        this.applyExtraSettings(context, wm, config);
        WifiProxyConfiguration proxyConfiguration = this.network.getProxyConfiguration();
        if (proxyConfiguration != null) {
            strategy.setProxy(config, proxyConfiguration);
        }

        // The networkId the caller left on the config picks add or update; -1 means a new entry.
        if (config.networkId != -1) {
            isNewConfig = false;
        }

        int networkId;
        if (isNewConfig) {
            networkId = wm.addNetwork(config);
            // WifiManager returns -1 on failure, which becomes an exception naming the SSID and
            // network type.
            if (networkId == -1) {
                throw new WifiConfigurationException("Failed to add Wifi net: " + config.SSID + ", " + WifiNetworkType.fromWifiConfiguration(config));
            }
        } else {
            networkId = wm.updateNetwork(config);
            if (networkId == -1) {
                throw new WifiConfigurationException("Failed to update Wifi net: " + config.SSID + ", " + WifiNetworkType.fromWifiConfiguration(config));
            }
        }

        Log.d(tag, "Wifi network configured, network id: " + networkId);
        return networkId;
    }

    public static ProxyAccessor getStrategy() {
        return strategy;
    }
}
