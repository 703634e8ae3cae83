package com.evvania.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.alarmscheduler.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDevicePolicyManager;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryTest {

    /**
     * Location sending is allowed by the server, but without a licence (the licence server
     * refuses) the location history restriction is lifted: no LocationHistory alarm is scheduled.
     */
    @Test
    public void unlicensedDeviceSchedulesNoLocationHistory() {
        Application app = RuntimeEnvironment.getApplication();
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ShadowDevicePolicyManager shadowDpm = shadowOf(dpm);
        ComponentName admin = DeviceAdminChecker.getAdminComponent(app);
        shadowDpm.setActiveAdmin(admin);
        shadowDpm.setDeviceOwner(admin);

        KisMainIntents.appComponent.settingsProviderProvider.get().getAdministrationSettings().edit()
                .setSendDeviceLocationAllowed(true).setSendDeviceLocationPeriodMinutes(15).commit();
        DeviceRestrictionController controller = KisMainIntents.appComponent.deviceRestrictionControllerProvider.get();
        controller.execute();
        RestrictionController history = controller.getController(RestrictionFeature.LocationHistory);
        assertTrue("location history built", history instanceof LocationHistoryController);

        history.start();
        history.refresh();

        EventScheduler scheduler = KisMainIntents.appComponent.scheduler.get();
        assertTrue("no location history alarm", scheduler.cancelRetryIfReady(EventType.LocationHistory));
    }
}
