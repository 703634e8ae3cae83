package app.wifi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.evvania.kmsshared.DeviceAdminChecker;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

/**
 * The Wi-Fi sync as device administrator (saved networks, not suggestions); the app picks that
 * way once per process, hence a class of its own beside WifiPolicyTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminWifiSyncTest {

    /**
     * Wi-Fi on, with an open "HomeNet" the user saved: the start's own Wi-Fi broadcast reads the
     * saved networks on the main thread, and as licensed device administrator the two networks of
     * a policy from "Synchronize" are saved beside "HomeNet".
     */
    @Test(timeout = 90000)
    public void policyNetworksAreSavedBesideTheUsersNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(DeviceAdminChecker.getAdminComponent(app));
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"HomeNet\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        wifi.addNetwork(home);
        ShadowEnvironment.addExternalDir("sdcard");
        Licence.activate();

        BehindSdk.start();
        ShadowLooper.idleMainLooper();
        assertTrue("the start's Wi-Fi refresh ran to its end", shadowOf(wifi).wasConfigurationSaved());

        ServerPolicy.sync("{\"ConfiguredWifiNetworks\": ["
                + "{\"SSID\": \"CorpNet\", \"SecurityType\": \"WPA-PSK\", \"Password\": \"corp-secret-1\"},"
                + "{\"SSID\": \"GuestNet\", \"SecurityType\": \"OPEN\"}]}");

        // Section subscribers hear of the change after a 50 ms debounce, off the main thread.
        Set<String> ssids = new TreeSet<>();
        long end = System.currentTimeMillis() + 30000;
        while (ssids.size() < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ssids.clear();
            for (WifiConfiguration saved : wifi.getConfiguredNetworks()) {
                ssids.add(saved.SSID);
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("\"CorpNet\"", "\"GuestNet\"", "\"HomeNet\"")), ssids);
    }
}
