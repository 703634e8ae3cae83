package app.wifi2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Looper;


import com.evvania.KisMainIntents;
import com.evvania.libadminkit.settings.wifi.WifiNetworkProxyData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;
import com.evvania.libadminkit.settings.wifi.WpaPskNetworkData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingsMonitorTest {

    /**
     * Once the monitor is started (as initApplication does), a Wi-Fi policy from the server,
     * committed to the Wi-Fi settings, reaches the Wi-Fi manager as a network suggestion.
     */
    @Test
    public void serverWifiPolicyIsSuggestedThroughTheMonitor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiSettingsMonitor monitor = KisMainIntents.appComponent.wifiSettingsMonitorProvider.get();
        monitor.registerWifiListeners();

        WifiNetworksData networks = WifiNetworksData.newEmpty();
        networks.addNetworks(Collections.singletonList(
                new WpaPskNetworkData("CorpNet", false, false, WifiNetworkProxyData.newEmpty(), "corp-secret-1")));
        KisMainIntents.appComponent.settingsProviderProvider.get().getWifiSettings().edit().setNetworks(networks).commit();

        // Section subscribers hear of the change after a 50 ms debounce, off the main thread.
        long end = System.currentTimeMillis() + 20000;
        while (wifi.getNetworkSuggestions().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<String> ssids = new ArrayList<>();
        for (WifiNetworkSuggestion suggestion : wifi.getNetworkSuggestions()) {
            ssids.add(suggestion.getSsid());
        }
        assertEquals(Collections.singletonList("CorpNet"), ssids);
    }
}
