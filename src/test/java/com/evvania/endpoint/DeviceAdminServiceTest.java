package com.evvania.endpoint;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.evvania.antitheft.gui.LockScreenActivity;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.LockScreenInfo;
import com.evvania.kmsshared.LockScreenInfoStorageImpl;
import com.evvania.kmsshared.LockScreenType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdminServiceTest {

    /**
     * When the platform starts the device-owner service of an app that runs as device owner, a
     * lock request that stood before the restart locks the device with the app's lock screen again.
     */
    @Test
    public void deviceOwnerStartRelocksAStandingLockRequest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setDeviceOwner(DeviceAdminChecker.getAdminComponent(app));
        new LockScreenInfoStorageImpl(app).save(new LockScreenInfo("Locked", "Device is locked", null, LockScreenType.Block));

        Robolectric.buildService(DeviceAdminService.class).create();

        Intent shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(100);
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
                if (LockScreenActivity.class.getName().equals(started.getComponent().getClassName())) {
                    shown = started;
                }
            }
        }
        assertNotNull(shown);
    }
}
