package com.evvania.kmsshared.alarmscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import androidx.work.ListenableWorker;

import com.evvania.KisMainIntents;
import com.evvania.gui.notifications.NotificationId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import start.BehindSdk;
import start.Licence;

@RunWith(RobolectricTestRunner.class)
public class ScheduledUpdateTest {

    /**
     * On a licensed device the scheduled update's worker runs the update to its end without a
     * throw, arms the bases-expired check, and its "scheduled update started" notification goes.
     */
    @Test(timeout = 60000)
    public void scheduledUpdateWorkerEndsAndArmsTheBasesCheck() throws InterruptedException {
        ShadowEnvironment.addExternalDir("sdcard");
        BehindSdk.start();
        Licence.activate();
        AlarmScheduler scheduler = (AlarmScheduler) KisMainIntents.appComponent.getAlarmScheduler();
        scheduler.cancelEvent(EventType.BasesExpired);

        ListenableWorker.Result result = ScheduledScanTest.worker(UpdaterPeriodicEvent.UpdaterPeriodicEventWorker.class).doWork();

        assertEquals(ListenableWorker.Result.success(), result);
        assertTrue(scheduler.mStorage.getEvent(EventType.BasesExpired) instanceof BasesExpiredSingleTimeEvent);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        while (shadowOf(notifications).getNotification(NotificationId.ScheduledUpdate.ordinal()) != null) {
            Thread.sleep(50);
        }
    }
}
