package com.fenvevel.kiosk.updating.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.core3.ApplicationComponent;
import app.packages.AppEvent;
import app.packages.InstalledAppEventKind;
import com.evvania.KisMainIntents;
import com.fenvevel.kiosk.LauncherMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KioskUpdateProgressTest {

    private static final String KIOSK_APP = "com.example.kiosk";

    /**
     * Single-app kiosk: the update screen shows UPDATING until the kiosk app is installed, then
     * FINISHED, which sends the kiosk activity back to its current screen.
     */
    @Test(timeout = 60_000)
    public void updateFinishesWhenTheKioskAppIsInstalled() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationComponent component = KisMainIntents.appComponent;
        component.provideSettings().getSingleAppModeSettings().edit()
                .setLauncherMode(LauncherMode.SingleAppMode).setSingleAppPackageName(KIOSK_APP).commit();

        KioskUpdateProgressViewModel viewModel =
                component.viewModelFactory().create(KioskUpdateProgressViewModel.class);
        assertEquals(KioskUpdatingEvent.UPDATING, viewModel.getState().getValue());

        PackageInfo kioskApp = new PackageInfo();
        kioskApp.packageName = KIOSK_APP;
        shadowOf(app.getPackageManager()).installPackage(kioskApp);
        // The package events are not replayed, so the event is posted again until the
        // repository's collector has seen one.
        while (viewModel.getState().getValue() == KioskUpdatingEvent.UPDATING) {
            component.installedPackagesEventRepositoryProvider.get()
                    .postEvent(new AppEvent(InstalledAppEventKind.INSTANCE, KIOSK_APP));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(KioskUpdatingEvent.FINISHED, viewModel.getState().getValue());
    }
}
