package com.evvania.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;

import com.dorrarex.kts.antitheft.LocateCommandTest;
import com.dorrarex.location.LocationFix;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.compliance.DefaultComplianceService;
import com.evvania.endpoint.compliance.PolicyType;
import com.evvania.kmsshared.alarmscheduler.AlarmScheduler;
import com.evvania.kmsshared.alarmscheduler.EventType;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import start.Alarm;
import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class LocationFixTest {

    private static String corner(double latitude, double longitude) {
        return "{\"latitude\": " + latitude + ", \"longitude\": " + longitude + "}";
    }

    private static List<LocationFix> history() {
        return KisMainIntents.appComponent.locationEventBusProvider.get().getLocationHistoryRepository()
                .getHistoryPreferences().loadHistory();
    }

    /**
     * With location sending allowed and a geofence that the device must stay inside, both given by
     * "Synchronize", the location history alarm of a licensed device, fired as AlarmManager
     * delivers it, finds a GPS fix outside the zone: the fix is kept in the history, the next
     * alarm is armed a period later and the geofence policy is violated.
     */
    @Test(timeout = 60000)
    public void fixOutsideTheZoneReachesTheHistoryAndBreaksTheGeofence() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION");
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled("gps", true);
        Licence.activate();
        BehindSdk.start();
        ServerPolicy.sync("{\"SendDeviceLocationOnSyncAllowed\": true, \"SendDeviceLocationPeriodMinutes\": 15,"
                + " \"Policies\": [{\"Type\": 11, \"Data\": {\"insideGeofence\": true, \"geozones\": [{\"name\": \"Office\","
                + " \"coordinates\": [" + String.join(", ", corner(55.74, 37.60), corner(55.74, 37.62), corner(55.76, 37.62), corner(55.76, 37.60))
                + "]}]}}]}");

        AlarmScheduler scheduler = (AlarmScheduler) KisMainIntents.appComponent.getAlarmScheduler();
        List<LocationFix> history = history();
        while (history.isEmpty()) {
            Alarm.deliverDue();
            Thread.sleep(100);
            if (scheduler.mStorage.getEvent(EventType.LocationHistory) == null) {
                LocateCommandTest.simulateFix(locationManager, 59.93, 30.33);
            }
            history = history();
        }
        assertEquals(59.93, history.get(0).latitude, 1e-6);
        while (scheduler.mStorage.getEvent(EventType.LocationHistory) == null) {
            Thread.sleep(100);
        }
        long next = scheduler.mStorage.getEvent(EventType.LocationHistory)
                .getNextUtcDate().getTime() - System.currentTimeMillis();
        assertEquals(15 * 60000.0 - 30000, next, 30000);

        DefaultComplianceService service =
                (DefaultComplianceService) KisMainIntents.appComponent.complianceComponentProvider.get();
        Object violation = null;
        while (violation == null) {
            service.getScheduler().submit(() -> { }).get();
            violation = service.getPunishmentState().violations.get(PolicyType.GeofenceBreached);
        }
        assertNotNull(violation);
    }
}
