package com.evvania.kmsdaemon;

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
public class BootReceiverTest {

    /** After boot the daemon holding the SMS filter and the application monitors is started. */
    @Test
    public void bootStartsTheDaemon() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(KMSDaemon.class.getName(), started.getComponent().getClassName());
    }
}
