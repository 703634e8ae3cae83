package app.wifi2;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;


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
public class WifiPolicyTest {

    /** A WPA network from the policy is handed to the Wi-Fi manager as a network suggestion. */
    @Test
    public void policyNetworkIsSuggestedToTheWifiManager() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiNetworksData networks = WifiNetworksData.newEmpty();
        networks.addNetworks(Collections.singletonList(
                new WpaPskNetworkData("CorpNet", false, false, WifiNetworkProxyData.newEmpty(), "corp-secret-1")));
        KisMainIntents.appComponent.settingsProviderProvider.get().getWifiSettings().edit().setNetworks(networks).commit();

        KisMainIntents.appComponent.wifiNetworksSyncProvider.get().syncNetworks();

        List<String> ssids = new ArrayList<>();
        for (WifiNetworkSuggestion suggestion : wifi.getNetworkSuggestions()) {
            ssids.add(suggestion.getSsid());
        }
        assertEquals(Collections.singletonList("CorpNet"), ssids);
    }
}
