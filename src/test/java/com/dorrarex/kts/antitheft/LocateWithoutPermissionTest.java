package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import adminserver.AdministrationServer;

import com.dorrarex.location.LocateFailReason;
import com.dorrarex.location.LocateFailedEvent;
import com.dorrarex.location.LocationEventEmitter;
import com.evvania.KisMainIntents;
import com.evvania.events.EventHandler;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Without location permission the server's GetDeviceLocation fails, and the server is told why. */
@RunWith(RobolectricTestRunner.class)
public class LocateWithoutPermissionTest {
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private Context context;

    @Before
    public void listen() {
        ShadowEnvironment.addExternalDir("sdcard");
        context = RuntimeEnvironment.getApplication();
        LocationEventEmitter bus = KisMainIntents.appComponent.locationEventBusProvider.get();
        bus.addListener((EventHandler) events::add);
    }

    @Test(timeout = 60000)
    public void locateWithoutLocationPermissionFails() throws Exception {
        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "GetDeviceLocation", Collections.emptyMap());
        ServerCommands.sync();

        Object event = events.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(event), event instanceof LocateFailedEvent);
        assertEquals(LocateFailReason.PERMISSION_IS_REQUIRED, ((LocateFailedEvent) event).getReason());
        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-status>3</cc-status>") && status.contains("<code>13</code>"));
        server.close();
    }
}
