/*
 * Reads, finds, adds and removes saved Wi-Fi networks through the system WifiManager. Adding picks
 * a configurator by the network's config class, looks for a saved entry with the same quoted SSID,
 * and hands either that entry or a fresh one to the configurator, which then adds or updates it.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.WifiConfigurationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WifiNetworkManager {
    Context context;

    WifiNetworkManager(Context context) {
        this.context = context;
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        List<WifiConfiguration> configurations = this.getWifiManager().getConfiguredNetworks();
        // A null list from WifiManager becomes an empty list, so callers can iterate without a
        // null check; the result cannot be modified.
        return configurations != null ? Collections.unmodifiableList(configurations) : Collections.<WifiConfiguration>emptyList();
    }

    public ArrayList<WifiConfiguration> findBySsid(String networkSsid) {
        ArrayList<WifiConfiguration> configurations = new ArrayList<>();
        // Saved SSIDs are matched in quoted form, so the name Home is compared as "Home"; every
        // match is returned.
        String quotedSsid = '"' + networkSsid + '"';
        Iterator<WifiConfiguration> iterator = this.getConfiguredNetworks().iterator();

        while (iterator.hasNext()) {
            WifiConfiguration configuration = iterator.next();
            if (quotedSsid.equals(configuration.SSID)) {
                configurations.add(configuration);
            }
        }

        return configurations;
    }

    public WifiConfiguration findByNetworkId(int networkId) {
        Iterator<WifiConfiguration> iterator = this.getConfiguredNetworks().iterator();

        WifiConfiguration configuration;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            configuration = iterator.next();
        } while (configuration.networkId != networkId);

        return configuration;
    }

    /**
     * Expects the SSID already quoted and returns the networkId of the first match, or -1 when
     * none match.
     */
    int findNetworkIdBySsid(String ssid) {
        Iterator<WifiConfiguration> iterator = this.getConfiguredNetworks().iterator();

        WifiConfiguration configuration;
        do {
            if (!iterator.hasNext()) {
                return -1;
            }

            configuration = iterator.next();
        } while (!configuration.SSID.equals(ssid));

        return configuration.networkId;
    }

    public WifiManager getWifiManager() {
        // "wifi" is the name Context.WIFI_SERVICE holds.
        return (WifiManager) this.context.getSystemService("wifi");
    }

    public int addNetwork(WifiNetwork network) throws WifiConfigurationException {
        // The called overload takes the id from an SSID lookup rather than from this -1.
        return this.addNetwork(network, -1);
    }

    public int addNetwork(WepNetworkConfig config, int networkId) throws WifiConfigurationException {
        return this.addNetworkWithConfigurator(new WepNetworkConfigurator(config), networkId);
    }

    public int addNetwork(PskNetworkConfig config, int networkId) throws WifiConfigurationException {
        return this.addNetworkWithConfigurator(new PskNetworkConfigurator(config), networkId);
    }

    public int addNetwork(PeapConfig config, int networkId) throws WifiConfigurationException {
        return this.addNetworkWithConfigurator(new PeapConfigurator(config), networkId);
    }

    public int addNetwork(OpenConfig config, int networkId) throws WifiConfigurationException {
        return this.addNetworkWithConfigurator(new OpenSecurityHandler(config), networkId);
    }

    public int addNetwork(WifiNetwork network, int suggestedNetworkId) throws WifiConfigurationException {
        int result;
        // The id of a saved network with the same SSID, or -1, decides whether the configurator
        // updates that entry or adds a new one.
        int networkId = this.findNetworkIdBySsid('"' + network.getSsid() + '"');
        // Checked in this order, so a network that is both a PeapConfig and another type is
        // handled as PEAP; any other class throws.
        if (network instanceof PeapConfig) {
            result = this.addNetwork((PeapConfig) network, networkId);
        } else if (network instanceof PskNetworkConfig) {
            result = this.addNetwork((PskNetworkConfig) network, networkId);
        } else if (network instanceof WepNetworkConfig) {
            result = this.addNetwork((WepNetworkConfig) network, networkId);
        } else {
            if (!(network instanceof OpenConfig)) {
                throw new WifiConfigurationException("Wifi configuration " + network.getClass() + " is not supported!");
            }

            result = this.addNetwork((OpenConfig) network, networkId);
        }

        return result;
    }

    public boolean removeNetwork(int networkId) {
        WifiManager wm = this.getWifiManager();
        return wm.removeNetwork(networkId);
    }

    int addNetworkWithConfigurator(BaseWifiConfigurator configurator, int suggestedNetworkId) throws WifiConfigurationException {
        WifiConfiguration wc = null;
        WifiManager wm = this.getWifiManager();
        // An id of -1, or one that matches no saved network, yields a fresh configuration with
        // networkId -1, which configure treats as a new network.
        if (suggestedNetworkId != -1) {
            wc = this.findByNetworkId(suggestedNetworkId);
            if (wc == null) {
                wc = new WifiConfiguration();
                wc.networkId = -1;
            }
        } else {
            wc = new WifiConfiguration();
            wc.networkId = -1;
        }

        return configurator.configure(wc, this.context, wm);
    }
}
