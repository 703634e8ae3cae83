package com.fenvevel.kiosk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.KisMainIntents;
import com.fenvevel.kiosk.KioskIds;
import com.fenvevel.kiosk.LauncherMode;
import com.fenvevel.kiosk.updating.screen.KioskUpdateFailedFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class KioskLauncherActivityTest {

    private static final String KIOSK_APP = "com.example.kiosk";

    /**
     * Multi-app kiosk: the user opens a launcher app whose update then fails; back on the
     * launcher, the update-failed screen is shown.
     */
    @Test(timeout = 60_000)
    public void openedAppWhoseUpdateFailedShowsTheFailedScreen() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        PackageInfo kioskApp = new PackageInfo();
        kioskApp.packageName = KIOSK_APP;
        kioskApp.applicationInfo = new ApplicationInfo();
        kioskApp.applicationInfo.packageName = KIOSK_APP;
        packageManager.installPackage(kioskApp);
        packageManager.setApplicationIcon(KIOSK_APP, new ColorDrawable());
        ComponentName main = new ComponentName(KIOSK_APP, KIOSK_APP + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
        KisMainIntents.appComponent.provideSettings().getSingleAppModeSettings().edit()
                .setLauncherMode(LauncherMode.MultiAppMode).setLauncherApps(Collections.singletonList(KIOSK_APP))
                .commit();

        ActivityController<KioskLauncherActivity> controller =
                Robolectric.buildActivity(KioskLauncherActivity.class).setup();
        KioskLauncherActivity activity = controller.get();
        RecyclerView apps = activity.findViewById(KioskIds.recycler_view_apps);
        while (apps.findViewHolderForAdapterPosition(0) == null) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            apps.measure(1080, 1920);
            apps.layout(0, 0, 1080, 1920);
        }
        apps.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(KIOSK_APP, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        controller.pause().stop();
        activity.viewModel.getKioskUpdatingStateHolder().addFailedPackage(KIOSK_APP);
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(KioskIds.container)
                instanceof KioskUpdateFailedFragment);
    }
}
