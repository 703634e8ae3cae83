package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import com.dorrarex.components.wifi.WifiConfigurationException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * The Wi-Fi networks configured on the device, and the identifier kept for a device whose
 * hardware gives none.
 */
public final class WifiConfigStore {
    private static final String PREFERENCES = "wifi_config_store";
    private static final String KEY_STORED_ID = "stored_id";

    public final Context context;

    public WifiConfigStore(Context context) {
        this.context = context;
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The configured networks; none when there is no Wi-Fi service or it gives none. */
    public List<WifiConfiguration> wifiNetworks() {
        WifiManager manager = wifiManager();
        List<WifiConfiguration> networks = manager == null ? null : manager.getConfiguredNetworks();
        return networks == null ? Collections.<WifiConfiguration>emptyList() : networks;
    }

    /** The configured networks with the SSID, quoted or not. */
    public List<WifiConfiguration> configurationsFor(String ssid) {
        List<WifiConfiguration> result = new ArrayList<WifiConfiguration>();
        if (ssid == null) {
            return result;
        }
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration config : wifiNetworks()) {
            if (ssid.equals(config.SSID) || quoted.equals(config.SSID)) {
                result.add(config);
            }
        }
        return result;
    }

    /**
     * Adds the configuration as a new network (network id -1) or writes it over the network with
     * that id, and returns the id the network has.
     */
    public int addOrUpdate(WifiConfiguration configuration, int networkId) throws WifiConfigurationException {
        WifiManager manager = wifiManager();
        if (manager == null) {
            throw new WifiConfigurationException("WifiManager not found in the system");
        }
        int result;
        if (networkId == -1) {
            result = manager.addNetwork(configuration);
        } else {
            configuration.networkId = networkId;
            result = manager.updateNetwork(configuration);
        }
        if (result == -1) {
            throw new WifiConfigurationException("Can't save Wi-Fi network " + configuration.SSID);
        }
        return result;
    }

    /**
     * The identifier kept for this device: made once as a random UUID and then read back.
     */
    public synchronized String getStoredId() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_STORED_ID, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_STORED_ID, id).apply();
        }
        return id;
    }
}
