package com.evvania.powermode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.evvania.KisMainIntents;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** System-state receivers: each broadcast reaches the manifest's receiver, which records or fans out what it names. */
@RunWith(RobolectricTestRunner.class)
public class SystemStateReceiversTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    @Test
    public void powerSaveBroadcastRecordsThePowerSaveMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsPowerSaveMode(true);

        app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        long deadline = System.currentTimeMillis() + 10_000;
        while (!KisMainIntents.appComponent.updateCheckerProvider.get().get() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue("power-save flag set", KisMainIntents.appComponent.updateCheckerProvider.get().get());
    }
}
