package com.evvania.kmsshared.alarmscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.antivirus.AntivirusScanManager;

import com.evvania.KisMainIntents;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.SchedulePeriod;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScheduledScanTest {

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    /** Builds a worker through the application's own WorkManager configuration. */
    static Worker worker(Class<?> workerClass) {
        Application app = RuntimeEnvironment.getApplication();
        Configuration configuration = ((Configuration.Provider) app).getWorkManagerConfiguration();
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null,
                configuration.getWorkerFactory(), null, null);
        return (Worker) configuration.getWorkerFactory().createWorkerWithDefaultFallback(app, workerClass.getName(), parameters);
    }

    private static AlarmScheduler scheduler() {
        return (AlarmScheduler) KisMainIntents.appComponent.getAlarmScheduler();
    }

    /** Settings subscribers hear of a change after a short debounce, off the main thread. */
    private static AlarmEvent awaitEvent(EventType type, boolean present) throws InterruptedException {
        for (int i = 0; i < 100 && (scheduler().mStorage.getEvent(type) != null) != present; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return scheduler().mStorage.getEvent(type);
    }

    /**
     * The start arms the stale-scan reminder, and turning the scheduled scan on in the antivirus
     * settings puts a scan event into the alarm scheduler; turning it off takes it out.
     */
    @Test
    public void startArmsTheRemindersAndTheSettingsArmTheScheduledScan() throws InterruptedException {
        assertNotNull(scheduler().mStorage.getEvent(EventType.ScanExpired));

        KisMainIntents.appComponent.getSettingsProvider().getAntivirusSettings().edit()
                .setScheduledScanPeriod(SchedulePeriod.Daily).commit();
        AlarmEvent scan = awaitEvent(EventType.Scan, true);
        assertTrue(scan instanceof ScannerPeriodicEvent);
        assertTrue(scan.getNextUtcDate().getTime() > System.currentTimeMillis());

        KisMainIntents.appComponent.getSettingsProvider().getAntivirusSettings().edit()
                .setScheduledScanPeriod(SchedulePeriod.Off).commit();
        assertNull(awaitEvent(EventType.Scan, false));
    }

    /** When the last scan is older than two weeks, the reminder's worker posts ScanExpired. */
    @Test
    public void staleScanReminderPostsScanExpired() throws InterruptedException {
        KisMainIntents.appComponent.getSettingsProvider().getAntivirusSettings().edit()
                .setLastScanDate(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15)).commit();
        List<Object> events = new CopyOnWriteArrayList<>();
        ((BaseKesEventRepository) KisMainIntents.appComponent.eventBusProvider.get()).addListener(events::add);

        ListenableWorker.Result result = worker(ScanExpiredSingleTimeEvent.ScanExpiredSingleTimeEventWorker.class).doWork();
        boolean posted = false;
        for (int i = 0; i < 100 && !posted; i++) {
            ShadowLooper.idleMainLooper();
            posted = events.stream().anyMatch(e -> e instanceof AntivirusEvent
                    && ((AntivirusEvent) e).eventType == AntivirusEventType.ScanExpired);
            Thread.sleep(posted ? 0 : 20);
        }

        assertEquals(ListenableWorker.Result.success(), result);
        assertTrue(posted);
    }

    /**
     * After a bases update with too little battery, the after-update scan is not started: it waits
     * for its alarm a day after the update and for the battery to charge.
     */
    @Test
    public void afterUpdateScanWaitsOnALowBattery() throws InterruptedException {
        KisMainIntents.appComponent.getSettingsProvider().getUpdateSettings().edit()
                .setLastUpdateTime(System.currentTimeMillis()).commit();
        // The schedule manager hears of the new period first, on the one notifier thread, and
        // takes the scan alarm out; the after-update scan is scheduled only after that.
        CountDownLatch periodApplied = new CountDownLatch(1);
        KisMainIntents.appComponent.getSettingsProvider().getAntivirusSettings().getSubject().getAll()
                .addSubscriber(periodApplied::countDown);
        KisMainIntents.appComponent.getSettingsProvider().getAntivirusSettings().edit()
                .setScheduledScanPeriod(SchedulePeriod.AfterUpdate).commit();
        assertTrue(periodApplied.await(5, TimeUnit.SECONDS));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AntivirusScanManager scanner = (AntivirusScanManager) KisMainIntents.appComponent.scannerProvider.get();

        scanner.scheduleAfterUpdateScan();

        assertTrue(scheduler().mStorage.getEvent(EventType.Scan) instanceof ScanAfterUpdateEvent);
        assertTrue(scanner.receiverRegistered);
        assertFalse(scanner.scanService.isScanInProgress());
    }

    /**
     * The waiting after-update scan leaves the stale-scan reminder in place, and once the scan has
     * run (battery charged or scan finished) its alarm is taken out, so it does not scan again.
     */
    @Test
    public void afterUpdateScanKeepsTheReminderAndIsCancelledOnceRun() {
        KisMainIntents.appComponent.getSettingsProvider().getUpdateSettings().edit()
                .setLastUpdateTime(System.currentTimeMillis()).commit();
        KisMainIntents.appComponent.getSettingsProvider().getAntivirusSettings().edit()
                .setScheduledScanPeriod(SchedulePeriod.AfterUpdate).commit();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        AntivirusScanManager scanner = (AntivirusScanManager) KisMainIntents.appComponent.scannerProvider.get();
        scheduler().schedule(new ScanExpiredSingleTimeEvent());

        scanner.scheduleAfterUpdateScan();
        assertTrue(scheduler().mStorage.getEvent(EventType.ScanExpired) instanceof ScanExpiredSingleTimeEvent);

        scanner.stopScanAfterUpdate();
        assertNull(scheduler().mStorage.getEvent(EventType.Scan));
        assertFalse(scanner.receiverRegistered);
    }
}
