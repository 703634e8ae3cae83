package com.evvania.kmsshared.alarmscheduler;

import static org.junit.Assert.assertEquals;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.SchedulePeriod;

import java.time.LocalTime;
import java.util.Date;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import start.Alarm;
import start.BehindSdk;
import start.Licence;

@RunWith(RobolectricTestRunner.class)
public class EarliestAlarmTest {

    /**
     * After the start's due events have run, a daily scan set 40 s ahead runs from its delivered
     * alarm and moves to the next day; the alarm armed then is the earliest event's (the
     * hidden-icons check ten minutes after the start), not the scan's.
     */
    @Test(timeout = 120000)
    public void alarmArmedAfterAnEventRanIsTheEarliestEvents() throws InterruptedException {
        ShadowEnvironment.addExternalDir("sdcard");
        BehindSdk.start();
        Licence.activate();
        AlarmScheduler scheduler = (AlarmScheduler) KisMainIntents.appComponent.getAlarmScheduler();
        while (Alarm.armedAt() <= System.currentTimeMillis()) {
            Alarm.deliverDue();
        }
        KisMainIntents.appComponent.getSettingsProvider().getAntivirusSettings().edit().setScheduledScanPeriod(SchedulePeriod.Daily)
                .setScheduledScanTime(LocalTime.now().plusSeconds(40).toSecondOfDay() * 1000L).commit();

        long ran = System.currentTimeMillis() + 3600000;
        AlarmEvent scan;
        do {
            Thread.sleep(100);
            Alarm.deliverDue();
            scan = scheduler.mStorage.getEvent(EventType.Scan);
        } while (scan == null || scan.getNextUtcDate().getTime() < ran);
        while (Alarm.armedAt() <= System.currentTimeMillis()) {
            Alarm.deliverDue();
        }
        long earliest = scheduler.mStorage.events.values().stream().map(e -> ((AlarmEvent) e).getNextUtcDate())
                .filter(Objects::nonNull).mapToLong(d -> ((Date) d).getTime()).min().getAsLong();
        assertEquals(earliest, (long) Alarm.armedAt());
    }
}
