package com.evvania.activation.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dorrarex.view.StringResourceIds;
import com.evvania.ViewIds;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.AlarmScheduler;
import com.evvania.kmsshared.alarmscheduler.EventType;
import com.evvania.kmsshared.reports.Event;
import com.evvania.kmsshared.reports.ReportManager;

import app.di.ComponentHolder;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.Licence;

/**
 * The licence screen after an activation: the test stores the licence where a successful activation
 * leaves it (the licence-server stand-in keeps refusing), then the program reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivatedLicenceTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    @Test
    public void aValidLicenceReadsValidWithItsDaysLeftAndItsReminderPlanned() throws Exception {
        Licence.activate(TimeUnit.DAYS.toMillis(365));

        LicenseInfoActivity activity = Robolectric.buildActivity(LicenseInfoActivity.class).setup().get();
        assertEquals(activity.getString(StringResourceIds.str_license_type_commercial), text(activity, ViewIds.license_type));
        assertEquals("ABCDE12345", text(activity, ViewIds.license_serial_number));
        assertEquals("365", text(activity, ViewIds.license_days_left));
        for (int shown : new int[]{ViewIds.license_serial_number, ViewIds.license_type, ViewIds.license_start_date,
                ViewIds.license_expiration_date_title, ViewIds.license_expiration_date, ViewIds.license_days_left,
                ViewIds.license_device_id, ViewIds.dialog_positive_button}) {
            View view = activity.findViewById(shown);
            assertTrue("shown: " + activity.getResources().getResourceEntryName(shown), view.isShown() && view.getHeight() > 0);
        }
        assertEquals(activity.getString(StringResourceIds.str_license_close_button), text(activity, ViewIds.dialog_positive_button));
        AlarmScheduler scheduler = (AlarmScheduler) ComponentHolder.instance.getComponent().getAlarmScheduler();
        AlarmEvent reminder = scheduler.mStorage.getEvent(EventType.LicenseExpiresSoon);
        assertNotNull("the expires-soon reminder has its date", reminder.getNextUtcDate());
        reminder.run();
        ReportManager reports = (ReportManager) ComponentHolder.instance.getComponent().getReportManager();
        reports.flush().get();
        Event reported = (Event) reports.events.get(reports.events.size() - 1);
        assertEquals(activity.getString(StringResourceIds.str_event_details_commercial_license_expires_soon, 365), reported.param(0));
    }

    @Test
    public void aLicencePastItsExpiryReadsExpired() {
        Licence.activate(-TimeUnit.DAYS.toMillis(2));

        LicenseInfoActivity activity = Robolectric.buildActivity(LicenseInfoActivity.class).setup().get();
        assertEquals(activity.getString(StringResourceIds.str_license_type_commercial_expired), text(activity, ViewIds.license_type));
    }

    private static String text(LicenseInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
