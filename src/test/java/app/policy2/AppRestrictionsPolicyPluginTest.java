package app.policy2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.settings.AppConfigSettingsSection;
import com.evvania.libadminkit.settings.appconfig.AppConfigEntry;
import com.evvania.libadminkit.settings.appconfig.AppConfigRestrictionEntry;
import com.evvania.libadminkit.settings.appconfig.AppConfigRestrictionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ProcessState;

@RunWith(RobolectricTestRunner.class)
public class AppRestrictionsPolicyPluginTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        ProcessState.release();
    }

    /**
     * Once the plugin is subscribed (as initApplication does), a managed configuration for an
     * installed app, committed to the app-config settings, reaches the device policy manager as
     * that app's restrictions.
     */
    @Test
    public void changedAppConfigReachesTheAppsRestrictions() throws Exception {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        KisMainIntents.appComponent.appRestrictionsPolicyPluginProvider.get().subscribeToSettings();
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);

        AppConfigRestrictionEntry group = new AppConfigRestrictionEntry("KscGroup", AppConfigRestrictionType.StringType, "Sales");
        List<AppConfigEntry> apps = new ArrayList<>();
        apps.add(new AppConfigEntry(app.getPackageName(), "1", true, new HashSet<>(Collections.singleton(group))));
        AppConfigSettingsSection.Editor editor = KisMainIntents.appComponent.settingsProviderProvider.get().getAppConfigSettings().edit();
        editor.putObject("AppConfigSettings", "appsList", apps);
        editor.commit();

        // Section subscribers hear of the change after a 50 ms debounce, off the main thread.
        long end = System.currentTimeMillis() + 20000;
        Bundle restrictions = dpm.getApplicationRestrictions(admin, app.getPackageName());
        while (restrictions.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            restrictions = dpm.getApplicationRestrictions(admin, app.getPackageName());
        }
        assertEquals("Sales", restrictions.getString("KscGroup"));
    }
}
