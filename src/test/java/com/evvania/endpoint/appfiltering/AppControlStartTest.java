package com.evvania.endpoint.appfiltering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.accessibility.AccessibilityEvent;

import accessibility2.AccessibilityDispatcher;

import com.dorrarex.components.accessibility.KasperskyAccessibility;
import com.evvania.endpoint.appfiltering.gui.ApplicationLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

/** App control as the start runs it on a licensed device, with the server's app list. */
@RunWith(RobolectricTestRunner.class)
public class AppControlStartTest {
    private static final String GAME = "com.example.forbidden.game";

    /** The server's app-control list of one app of the given type, blocking on. */
    static void syncAppList(String packageName, int type) throws Exception {
        ServerPolicy.sync("{\"dwAppControlMode\": 0, \"dwAppControlDoNotBlockForbiddenApps\": false,"
                + " \"dwAppControlDeleteBlockedApps\": false, \"dwAppControlBlockSystemApps\": false,"
                + " \"AppControlList\": [{\"AppControlItemName\": \"App\", \"AppControlItemPackage\": \"" + packageName
                + "\", \"AppControlItemType\": " + type + ", \"AppControlItemURL\": \"https://apps.example.com/app.apk\"}]}");
    }

    /** A black-listed app that comes to the foreground gets the lock screen. */
    @Test(timeout = 60000)
    public void blackListedAppIsBlockedAtLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo activity = new ActivityInfo();
        activity.name = GAME + ".MainActivity";
        activity.packageName = GAME;
        PackageInfo info = new PackageInfo();
        info.packageName = GAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = GAME;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(app.getPackageManager()).installPackage(info);
        syncAppList(GAME, 0);
        Licence.activate();
        BehindSdk.start();

        KasperskyAccessibility service = Robolectric.buildService(KasperskyAccessibility.class).create().get();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(GAME);
        // An empty class name is taken as a component the package manager does not know.
        event.setClassName("");
        // What the service does with every event once connected.
        AccessibilityDispatcher.getInstance(service).onAccessibilityEvent(service, event);

        ComponentName lockService = new ComponentName(app, ApplicationLockService.class);
        Intent started = null;
        long end = System.currentTimeMillis() + 30000;
        while (started == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                Thread.sleep(50);
            } else if (lockService.equals(next.getComponent())) {
                started = next;
            }
        }
        assertNotNull("lock service started", started);
        assertEquals(GAME, started.getStringExtra("app_lock_activity_package"));
    }
}
