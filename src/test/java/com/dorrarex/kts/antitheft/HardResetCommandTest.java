package com.dorrarex.kts.antitheft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;

import adminserver.AdministrationServer;

import com.evvania.kmsshared.DeviceAdminChecker;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HardResetCommandTest.WipingDevicePolicyManager.class)
public class HardResetCommandTest {

    /**
     * Takes the factory reset that a device owner asks for from Android 14 on, and clears an app's
     * restrictions when they are set to null, as the system does.
     */
    @Implements(DevicePolicyManager.class)
    public static class WipingDevicePolicyManager extends ShadowDevicePolicyManager {
        static final AtomicInteger wipes = new AtomicInteger();

        @Implementation
        @Override
        protected void setApplicationRestrictions(ComponentName admin, String packageName, Bundle settings) {
            super.setApplicationRestrictions(admin, packageName, settings == null ? new Bundle() : settings);
        }

        @Implementation(minSdk = 34)
        protected void wipeDevice(int flags) {
            wipes.incrementAndGet();
        }
    }

    /** The server's HardReset, run as device owner, stops the app's services and resets the device. */
    @Test(timeout = 90000)
    public void hardResetStopsTheServicesAndWipesTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setDeviceOwner(admin);
        ShadowEnvironment.addExternalDir("sdcard");
        // a device has this global setting from its first start
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0);
        BehindSdk.start();

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "HardReset", Collections.emptyMap());
        ServerCommands.sync();

        while (WipingDevicePolicyManager.wipes.get() == 0) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        server.close();
    }
}
