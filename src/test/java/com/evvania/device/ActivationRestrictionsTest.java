package com.evvania.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import app.devicepolicy.ShadowClearableDevicePolicyManager;

import com.evvania.kmsshared.DeviceAdminChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClearableDevicePolicyManager.class)
public class ActivationRestrictionsTest {

    /**
     * The server's policy prohibits the camera on a device-owner device started without a licence;
     * the activation alone, through its licence events, brings the restriction in.
     */
    @Test(timeout = 60000)
    public void anActivationDisablesTheProhibitedCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setDeviceOwner(admin);
        // A device always has this global setting; the restrictions read and change its bits.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 0);
        ShadowEnvironment.addExternalDir("sdcard");
        BehindSdk.start();
        ServerPolicy.sync("{\"DeviceProhibitCamera\": true}");
        assertFalse("no restriction without a licence", dpm.getCameraDisabled(admin));

        Licence.activate();

        long end = System.currentTimeMillis() + 30000;
        while (!dpm.getCameraDisabled(admin) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("camera disabled", dpm.getCameraDisabled(admin));
    }
}
