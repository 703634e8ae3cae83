package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrarex.kts.antitheft.remoting.AntiThiefCommandType;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.ReportManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WipeAllAppsDataTest.ClearingDevicePolicyManager.class)
public class WipeAllAppsDataTest {
    private static final String APP = "com.example.notes";

    /**
     * Clears the data of an installed package for the device owner, as the system does, and tells
     * the listener.
     */
    @Implements(DevicePolicyManager.class)
    public static class ClearingDevicePolicyManager extends ShadowDevicePolicyManager {
        static final List<String> cleared = new CopyOnWriteArrayList<>();

        @Implementation
        protected void clearApplicationUserData(ComponentName admin, String packageName, Executor executor,
                DevicePolicyManager.OnClearApplicationUserDataListener listener) {
            boolean installed;
            try {
                RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(packageName, 0);
                installed = true;
                cleared.add(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            boolean succeeded = installed;
            executor.execute(() -> listener.onApplicationUserDataCleared(packageName, succeeded));
        }
    }

    /**
     * The server's WipeAllAppsData, run as device owner, clears the user's apps and reports no app
     * as left unwiped.
     */
    @Test(timeout = 60000)
    public void wipeAllAppsDataClearsUserAppsWithoutAFailureReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        shadowOf(app.getPackageManager()).installPackage(info);

        ServerCommands.run(app, AntiThiefCommandType.WipeAllAppsData, "cmd-1");

        assertTrue(ClearingDevicePolicyManager.cleared.contains(APP));
        ReportManager reports = (ReportManager) KisMainIntents.appComponent.reportEventQueueProvider.get();
        reports.flush().get(10, TimeUnit.SECONDS);
        synchronized (reports.events) {
            for (Object event : reports.events) {
                assertNotEquals("not all apps wiped", 16398, ((Event) event).getId());
            }
        }
    }
}
