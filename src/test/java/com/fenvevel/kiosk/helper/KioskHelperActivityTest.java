package com.fenvevel.kiosk.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvania.KisMainIntents;
import com.fenvevel.kiosk.KioskIds;
import com.fenvevel.kiosk.LauncherMode;
import com.fenvevel.kiosk.updating.screen.KioskUpdateProgressFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KioskHelperActivityTest {

    private static final String KIOSK_APP = "com.example.kiosk";

    /**
     * Single-app kiosk: the kiosk app's update has been installed; back on the kiosk, the update
     * progress is shown until the update finishes, not the update-failed screen.
     */
    @Test(timeout = 60_000)
    public void installedKioskAppShowsTheUpdateProgress() {
        ShadowEnvironment.addExternalDir("sdcard");
        KisMainIntents.appComponent.provideSettings().getSingleAppModeSettings().edit()
                .setLauncherMode(LauncherMode.SingleAppMode).setSingleAppPackageName(KIOSK_APP).commit();

        ActivityController<KioskHelperActivity> controller = Robolectric.buildActivity(KioskHelperActivity.class).setup();
        KioskHelperActivity activity = controller.get();
        controller.pause().stop();
        activity.viewModel.getKioskUpdatingStateHolder().addInstalledPackage(KIOSK_APP);
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(KioskIds.container)
                instanceof KioskUpdateProgressFragment);
    }
}
