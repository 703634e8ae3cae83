package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import adminserver.AdministrationServer;
import antitheft.CommandFactory;
import app.core3.ApplicationComponent;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.ReportManager;

import java.util.Collections;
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
    private static final String OTHER_APP = "com.example.maps";
    private static final String STUCK_APP = "com.example.stuck";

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
            boolean succeeded = installed && !STUCK_APP.equals(packageName);
            executor.execute(() -> listener.onApplicationUserDataCleared(packageName, succeeded));
        }
    }

    /**
     * The server's WipeAppData, run as device owner, clears the app it names, each of six sent in one
     * sync, and, in the next sync, its WipeAllAppsData clears the user's apps and reports no app as
     * left unwiped; all go back to the server as done, once. A WipeAllAppsData that can't clear an
     * app reports it, and ends too: the next process's queue, read back from its file, runs none of
     * them again.
     */
    @Test(timeout = 60000)
    public void wipeAllAppsDataClearsUserAppsAndEachWipeRunsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        install(app, APP);
        install(app, OTHER_APP);

        AdministrationServer server = ServerCommands.start();
        for (int i = 1; i <= 6; i++) {
            server.queueCustomCommand("wipe-" + i, "WipeAppData", Collections.singletonMap("PackageName", OTHER_APP));
        }
        ServerCommands.sync();
        for (int i = 1; i <= 6; i++) {
            String status = ServerCommands.status(server, "wipe-" + i);
            assertTrue(status, status.contains("<cc-status>2</cc-status>"));
        }
        assertEquals(Collections.nCopies(6, OTHER_APP), ClearingDevicePolicyManager.cleared);

        server.queueCustomCommand("cmd-2", "WipeAllAppsData", Collections.emptyMap());
        ServerCommands.sync();
        String status = ServerCommands.status(server, "cmd-2");
        assertTrue(status, status.contains("<cc-status>2</cc-status>"));
        assertTrue(ClearingDevicePolicyManager.cleared.contains(APP));
        ReportManager reports = (ReportManager) KisMainIntents.appComponent.reportEventQueueProvider.get();
        assertEquals("not all apps wiped", 0, failureReports(reports));
        install(app, STUCK_APP);
        server.queueCustomCommand("cmd-3", "WipeAllAppsData", Collections.emptyMap());
        ServerCommands.sync();
        assertEquals(1, failureReports(reports));

        int wiped = ClearingDevicePolicyManager.cleared.size();
        long sent = server.getReceived().stream().filter(r -> "PutCustomCmdStatus".equals(r.name)).count();
        ApplicationComponent c = KisMainIntents.appComponent;
        new AntiThiefCommandQueue(app, app.getFilesDir(), Runnable::run, new CommandDependencies(app, c.reportEventQueueProvider.get(),
                new CommandFactory(app, c.settingsProviderProvider.get(), c.devicePolicyWrapperProvider.get())), c.connectionStateHolder()).run();
        ServerCommands.sync();
        assertEquals(wiped, ClearingDevicePolicyManager.cleared.size());
        assertEquals(sent, server.getReceived().stream().filter(r -> "PutCustomCmdStatus".equals(r.name)).count());
        server.close();
    }

    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static long failureReports(ReportManager reports) throws Exception {
        reports.flush().get(10, TimeUnit.SECONDS);
        synchronized (reports.events) {
            return reports.events.stream().filter(event -> ((Event) event).getId() == 16398).count();
        }
    }
}
