package com.evvania.endpoint.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.evvania.antitheft.gui.LockScreenActivity;
import com.evvania.kmsshared.DeviceAdminChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Alarm;
import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class DelayedLockTest {

    private static int lockScreens(Application app) {
        int count = 0;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            count += LockScreenActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    /**
     * A policy from "Synchronize" with the corporate mail restricted at once and a Lock a minute
     * after the violation: the compliance alarm locks the device once, at its time; then no
     * punishment is pending, so no alarm is left armed in the past to run the punishments again.
     */
    @Test(timeout = 150000)
    public void delayedLockRunsOnceAndLeavesNoAlarmInThePast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(DeviceAdminChecker.getAdminComponent(app));
        Licence.activate();
        BehindSdk.start();
        ServerPolicy.sync("{\"Policies\": [{\"Type\": 5, \"Data\": {\"minOs\": \"2.3\", \"maxOs\": \"2.3.3\"},"
                + " \"Punishments\": [{\"Type\": 0, \"DelayMinutes\": 0}, {\"Type\": 2, \"DelayMinutes\": 1}]}]}");

        int locks = lockScreens(app);
        while (locks == 0) {
            Alarm.deliverDue();
            Thread.sleep(50);
            locks = lockScreens(app);
        }
        Alarm.deliverDue();
        assertEquals(1, locks + lockScreens(app));
        Long armedAt = Alarm.armedAt();
        assertTrue("armed in the past", armedAt == null || armedAt > System.currentTimeMillis());
    }
}
