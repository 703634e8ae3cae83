package com.evvania.kmsdaemon;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evvania.KisMainIntents;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.alarmscheduler.AlarmEventsStorage;
import com.evvania.kmsshared.alarmscheduler.ScanExpiredSingleTimeEvent;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import start.BehindSdk;
import unnamed.AppContext;

/**
 * A clock change reaches the listeners that the start registers: the old alarm scheduler reloads
 * its stored events and fires those now due, and the bases' age is checked again.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeChangeTest {

    @Test
    public void timeSetFiresTheStoredAlarmsNowDueAndChecksTheBases() throws Exception {
        BehindSdk.start();
        // An earlier run left the old scheduler the stale-scan reminder, due now: the last scan
        // turns two weeks old at this moment.
        KisMainIntents.appComponent.getSettingsProvider().getAntivirusSettings().edit()
                .setLastScanDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(14)).commit();
        AlarmEventsStorage stored = new AlarmEventsStorage(18);
        stored.setEvent(13, new ScanExpiredSingleTimeEvent());
        stored.storeEvents(new File(RuntimeEnvironment.getApplication().getDir("", 0), "alarm_events.dat"));
        List<Object> antivirusEvents = new CopyOnWriteArrayList<>();
        ((BaseKesEventRepository) KisMainIntents.appComponent.eventBusProvider.get()).addListener(antivirusEvents::add);
        List<Object> routedEvents = new CopyOnWriteArrayList<>();
        AppContext.getComponents().subscribeTo(AntivirusEvent.class, routedEvents::add);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));

        boolean scanExpired = false;
        boolean basesExpired = false;
        for (int i = 0; i < 250 && !(scanExpired && basesExpired); i++) {
            ShadowLooper.idleMainLooper();
            scanExpired = has(antivirusEvents, AntivirusEventType.ScanExpired);
            basesExpired = has(routedEvents, AntivirusEventType.BasesExpired);
            Thread.sleep(20);
        }
        assertTrue("the scheduler fired the due reminder", scanExpired);
        assertTrue("the bases' age was checked", basesExpired);
    }

    private static boolean has(List<Object> events, AntivirusEventType type) {
        return events.stream().anyMatch(e -> e instanceof AntivirusEvent && ((AntivirusEvent) e).eventType == type);
    }
}
