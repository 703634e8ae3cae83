/*
 * Schedules a one-shot ScanExpired notice for the moment the last scan becomes stale, as computed
 * by AvDatabaseAge from the stored last scan date. The event bus and settings are transient and
 * are filled by initServices both on construction and after deserialization. When the alarm fires,
 * run recomputes staleness and posts the event only if the scan is still stale, so a scan done in
 * between suppresses the notice. The nested worker runs the alarm through the shared scheduler and
 * reports success.
 */
package com.evvania.kmsshared.alarmscheduler;

import app.di.ComponentHolder;

import dagger.internal.Preconditions;

import app.antivirus.EventBus;
import app.antivirus2.AvDatabaseAge;
import app.core3.ApplicationComponent;

import app.text.AlarmEventUtils;

import app.alarm.AlarmEventSource;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.SettingsProvider;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Fires once, when the last scan becomes stale, and posts a ScanExpired event.
 */
public class ScanExpiredSingleTimeEvent extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1;
    /**
     * run casts this to BaseKesEventRepository to post the event, so the bus must be of that type.
     */
    transient EventBus mAntivirusEventEmitter;
    transient SettingsProvider mSettingsProvider;

    public static class ScanExpiredSingleTimeEventWorker extends Worker implements AlarmEventSource {
        public ScanExpiredSingleTimeEventWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override // worker.PeriodicEventWorkerHost
        public final AlarmEvent createEvent() {
            return new ScanExpiredSingleTimeEvent();
        }

        @Override // worker.PeriodicEventWorkerHost
        public final void onEventRun(EventScheduler eventScheduler, AlarmEvent alarmEvent) {
            AlarmEventUtils.rescheduleEvent(eventScheduler, alarmEvent);
        }

        @Override
        public final ListenableWorker.Result doWork() {
            AlarmEventUtils.runAlarm(this, ComponentHolder.instance.getComponent().getAlarmScheduler());
            return ListenableWorker.Result.success();
        }
    }

    public ScanExpiredSingleTimeEvent() {
        super(EventType.ScanExpired);
        initServices();
        // The delay is the number of minutes from now until staleness. A value of 0 or less puts
        // the date at or before now, so the event is due at once.
        scheduleWithDelay(AvDatabaseAge.getMinutesUntilScanStale(this.mSettingsProvider.getAntivirusSettings().getLastScanDate()));
    }

    public final void initServices() {
        ApplicationComponent component = ComponentHolder.instance.getComponent();
        // checkNotNull throws a NullPointerException if the bus or the settings provider is null,
        // so the event is never left half-initialized.
        EventBus eventBus = (EventBus) ComponentHolder.instance.getComponent().eventBusProvider.get();
        Preconditions.checkNotNull(eventBus);
        this.mAntivirusEventEmitter = eventBus;
        SettingsProvider settingsProvider = component.getSettingsProvider();
        Preconditions.checkNotNull(settingsProvider);
        this.mSettingsProvider = settingsProvider;
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return ScanExpiredSingleTimeEventWorker.class;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        // Transient fields come back null after default deserialization, so they are injected
        // again.
        initServices();
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public void run() {
        // Checked again because the delay was computed at scheduling time. If a scan ran since
        // then, the value is positive and nothing is posted.
        if (AvDatabaseAge.getMinutesUntilScanStale(this.mSettingsProvider.getAntivirusSettings().getLastScanDate()) <= 0) {
            ((BaseKesEventRepository) this.mAntivirusEventEmitter).postEvent(AntivirusEventType.ScanExpired.newEvent());
        }
    }
}
