package com.evvania.endpoint.appcontrol;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.appfiltering.AppFilteringController;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.ApplicationControlSettingsSection;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceOwnerAppControlTest {
    private static final String GAME = "com.example.forbidden.game";

    /**
     * As device owner, a black-listed app is hidden and, with deletion of blocked apps on, removed
     * silently through the package installer.
     */
    @Test(timeout = 60000)
    public void deviceOwnerHidesAndSilentlyUninstallsAForbiddenApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        shadowOf(app.getPackageManager()).installPackage(info);

        ApplicationControlSettingsSection section = KisMainIntents.appComponent.settingsProviderProvider.get().getApplicationControlSettings();
        Set<AppControlEntry> list = new HashSet<>();
        list.add(new AppControlEntry(AppControlType.Black, "Game", GAME, null));
        ApplicationControlSettingsSection.Editor editor = section.edit();
        editor.putObject("ApplicationControlSettings", "appsList", list);
        editor.putBoolean("ApplicationControlSettings", "blockEnabled", true);
        editor.putBoolean("ApplicationControlSettings", "deleteBlockedAppsEnabled", true);
        editor.commit();
        AppFilteringController controller = KisMainIntents.appComponent.appFilteringControllerProvider.get();
        ((AppControlPolicy) controller.getAppControlInfoProvider()).updateAppLists();

        // The step checkAllPackages takes for each installed package.
        controller.applyPackageState(GAME, controller.isBlockedPackage(GAME));

        assertTrue("hidden", dpm.isApplicationHidden(admin, GAME));
        Long uninstalled = null;
        long end = System.currentTimeMillis() + 20000;
        while (uninstalled == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            uninstalled = shadowOf(KisMainIntents.appComponent.context.getPackageManager().getPackageInstaller()).getLastUninstalledVersion(GAME);
            if (uninstalled == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("silent uninstall requested", uninstalled);
    }
}
