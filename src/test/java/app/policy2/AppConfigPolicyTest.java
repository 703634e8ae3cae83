package app.policy2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Looper;

import app.devicepolicy.ShadowClearableDevicePolicyManager;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClearableDevicePolicyManager.class)
public class AppConfigPolicyTest {

    /**
     * On a licensed device that the app owns, the managed configuration that "Synchronize" brings
     * for an installed app becomes its restrictions, an app not installed is noted as missing, and
     * the next sync's changed value replaces the restrictions.
     */
    @Test(timeout = 90000)
    public void serverAppConfigReachesTheAppAndFollowsTheNextSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = ChromePolicyTest.startLicensedOnOwnedDevice();
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);

        for (String group : new String[] {"Sales", "Tablets"}) {
            ServerPolicy.sync("{\"AppConfigList\": [" + entry(app.getPackageName(), group) + ", "
                    + entry("com.example.absent", group) + "]}");
            // Section subscribers hear of the change after a 50 ms debounce, off the main thread.
            while (!group.equals(dpm.getApplicationRestrictions(admin, app.getPackageName()).getString("KscGroup"))) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        AppConfigStore store = KisMainIntents.appComponent.appRestrictionsPolicyPluginProvider.get().getAppConfigPreferences();
        assertTrue(store.loadConfigHashes("missing_apps").containsKey("com.example.absent"));
    }

    private static String entry(String packageName, String group) {
        return "{\"AppConfigPackage\": \"" + packageName + "\", \"AppConfigVersion\": \"1\", \"AppConfigEnabled\": true,"
                + " \"AppConfigRestrictionList\": [{\"AppConfigRestrictionKey\": \"KscGroup\", \"AppConfigRestrictionType\": 6,"
                + " \"AppConfigRestrictionStringValue\": \"" + group + "\"}]}";
    }
}
