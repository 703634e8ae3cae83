package com.evvania.endpoint.appfiltering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.accessibility.AccessibilityEvent;


import com.dorrarex.components.accessibility.KasperskyAccessibility;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.appcontrol.AppControlPolicy;
import com.evvania.endpoint.appfiltering.gui.ApplicationLockService;
import com.evvania.kmsshared.settings.ApplicationControlSettingsSection;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppBlockTest {
    private static final String GAME = "com.example.forbidden.game";

    /** A black-listed app coming to the foreground gets the lock screen service with its package. */
    @Test(timeout = 60000)
    public void forbiddenAppInForegroundStartsTheLockScreen() throws Exception {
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

        ApplicationControlSettingsSection section = KisMainIntents.appComponent.settingsProviderProvider.get().getApplicationControlSettings();
        Set<AppControlEntry> list = new HashSet<>();
        list.add(new AppControlEntry(AppControlType.Black, "Game", GAME, null));
        ApplicationControlSettingsSection.Editor editor = section.edit();
        editor.putObject("ApplicationControlSettings", "appsList", list);
        editor.putBoolean("ApplicationControlSettings", "blockEnabled", true);
        editor.commit();

        AppFilteringController controller = KisMainIntents.appComponent.appFilteringControllerProvider.get();
        ((AppControlPolicy) controller.getAppControlInfoProvider()).updateAppLists();

        KasperskyAccessibility service = Robolectric.buildService(KasperskyAccessibility.class).create().get();
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(GAME);
        // An empty class name is taken as a component the package manager does not know.
        event.setClassName("");
        controller.onAccessibilityEvent(service, event);

        ComponentName lockService = new ComponentName(app, ApplicationLockService.class);
        Intent started = null;
        long end = System.currentTimeMillis() + 20000;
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
