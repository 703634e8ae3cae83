package app.policy2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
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

/**
 * Its own class, as the app component outlives a test (see AppConfigPolicyTest for the first sync).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClearableDevicePolicyManager.class)
public class AppConfigUpdateTest {

    /**
     * An app that cannot take managed configuration yet (no restrictions in its manifest) gets the
     * configuration once an update brings them, with the configuration on the server unchanged.
     */
    @Test(timeout = 90000)
    public void appUpdatedToTakeRestrictionsGetsTheUnchangedConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = ChromePolicyTest.startLicensedOnOwnedDevice();
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        ApplicationInfo installed = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        Bundle metaData = installed.metaData;
        installed.metaData = null;

        ServerPolicy.sync("{\"AppConfigList\": [" + entry(app.getPackageName()) + ", "
                + entry("com.example.absent") + "]}");
        AppConfigStore store = KisMainIntents.appComponent.appRestrictionsPolicyPluginProvider.get().getAppConfigPreferences();
        while (!store.loadConfigHashes("missing_apps").containsKey("com.example.absent")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        // The update brings the manifest's restrictions; the system announces it.
        installed.metaData = metaData;
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", app.getPackageName(), null))
                .putExtra(Intent.EXTRA_REPLACING, true));
        while (!"Sales".equals(dpm.getApplicationRestrictions(admin, app.getPackageName()).getString("KscGroup"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String entry(String packageName) {
        return "{\"AppConfigPackage\": \"" + packageName + "\", \"AppConfigVersion\": \"1\", \"AppConfigEnabled\": true,"
                + " \"AppConfigRestrictionList\": [{\"AppConfigRestrictionKey\": \"KscGroup\", \"AppConfigRestrictionType\": 6,"
                + " \"AppConfigRestrictionStringValue\": \"Sales\"}]}";
    }
}
