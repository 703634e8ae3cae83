package com.dorrarex.kts.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import adminserver.AdministrationServer;

import com.dorrarex.location.LocationEventEmitter;
import com.dorrarex.location.LocationFound;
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
import org.robolectric.shadows.ShadowLooper;

/** The server's GetDeviceLocation asks GPS for a fix, posts it and sends it back to the server. */
@RunWith(RobolectricTestRunner.class)
public class LocateCommandTest {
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
    public void locateReportsTheGpsFix() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
        LocationManager locationManager = context.getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled("gps", true);

        AdministrationServer server = ServerCommands.start();
        server.queueCustomCommand("cmd-1", "GetDeviceLocation", Collections.emptyMap());
        ServerCommands.sync();

        Object event = null;
        while (event == null) {
            simulateFix(locationManager, 55.75, 37.61);
            event = events.poll(200, TimeUnit.MILLISECONDS);
        }
        assertTrue(event.toString(), event instanceof LocationFound);
        assertEquals(55.75, ((LocationFound) event).fix.latitude, 1e-6);
        assertEquals(37.61, ((LocationFound) event).fix.longitude, 1e-6);
        String status = ServerCommands.status(server, "cmd-1");
        assertTrue(status, status.contains("<cc-status>2</cc-status>") && status.contains("55.75") && status.contains("37.61"));
        server.close();
    }

    /** A GPS fix as the location manager hands it on, delivered on the main looper. */
    public static void simulateFix(LocationManager locationManager, double latitude, double longitude) {
        Location fix = new Location("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }
}
