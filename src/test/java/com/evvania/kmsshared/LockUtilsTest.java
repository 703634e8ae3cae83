package com.evvania.kmsshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;

import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;
import com.evvania.antitheft.gui.LockInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivationUtils;
import unnamed.GeneralSettings;
import unnamed.Settings2;

/** A Block shows the device-admin lock screen and keeps the device marked locked until it is unlocked. */
@RunWith(RobolectricTestRunner.class)
public class LockUtilsTest {

    @Test(timeout = 60000)
    public void blockShowsTheLockScreenAndUnlockLiftsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(ActivationUtils.getDeviceAdminComponent(app));
        GeneralSettings general = (GeneralSettings) Settings2.instance.getSection(6);
        general.setValue(27, "user@example.com");
        general.save();

        assertTrue(LockUtils.lockDevice());
        assertEquals(DeviceAdminLockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue((Boolean) general.getValue(5));

        assertTrue(LockUtils.unlockDevice(false));
        assertFalse((Boolean) general.getValue(5));
        assertEquals(LockInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
