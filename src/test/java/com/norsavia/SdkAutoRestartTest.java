package com.norsavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkAutoRestartTest {

    /** The auto-restart alarm reaches StartReceiver while the SDK is down: the SDK service is started. */
    @Test
    public void autoRestartBroadcastStartsTheSdkService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();

        new StartReceiver().onReceive(app, new Intent("com.norsavia.ACTION_ALARM_AUTORESTART"));
        long deadline = System.currentTimeMillis() + 10_000;
        while (SdkService.running.get() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(SdkService.class.getName(), started.getComponent().getClassName());
    }
}
