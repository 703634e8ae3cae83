package com.fenvevel.kiosk.updating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.core3.ApplicationComponent;
import app.packages.AppEvent;
import app.packages.InstalledAppEventKind;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.Settings;
import com.fenvevel.kiosk.LauncherMode;
import com.fenvevel.kiosk.helper.KioskHelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KioskUpdatingTest {

    private static final String KIOSK_APP = "com.example.kiosk";

    /**
     * Single-app kiosk on a device owner: the kiosk app's update fails to download, then the app
     * is installed; the updating controller the kiosk registered then starts the kiosk again.
     */
    @Test(timeout = 60_000)
    public void kioskStartsAgainWhenTheFailedAppIsInstalled() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        ApplicationComponent component = KisMainIntents.appComponent;
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setDeviceOwner(DeviceAdminChecker.getAdminComponent(app));
        PackageInfo kioskApp = new PackageInfo();
        kioskApp.packageName = KIOSK_APP;
        shadowOf(app.getPackageManager()).installPackage(kioskApp);
        Settings settings = component.provideSettings();
        settings.getWizardSettings().edit().setCompleted(true).commit();
        settings.getSingleAppModeSettings().edit().setLauncherMode(LauncherMode.SingleAppMode)
                .setSingleAppPackageName(KIOSK_APP).commit();
        ShadowApplication shadowApp = shadowOf(app);

        component.kioskProvider.get().updateKioskState(true);
        assertEquals(KioskHelperActivity.class.getName(), lastStarted(shadowApp));

        component.getRepositoryProvider().get().downloadApk("", KIOSK_APP, false);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(lastStarted(shadowApp));

        component.installedPackagesEventRepositoryProvider.get()
                .postEvent(new AppEvent(InstalledAppEventKind.INSTANCE, KIOSK_APP));
        String started;
        while ((started = lastStarted(shadowApp)) == null) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(KioskHelperActivity.class.getName(), started);
    }

    private static String lastStarted(ShadowApplication shadowApp) {
        String last = null;
        Intent next;
        while ((next = shadowApp.getNextStartedActivity()) != null) {
            last = next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
        }
        return last;
    }
}
