/*
 * Keeps the alarm scheduler's periodic scan and update events in line with the schedule periods in
 * settings. start schedules two one-off expiry events and subscribes to both settings sections and
 * to endpoint events. It then applies the current periods once. Later changes in either settings
 * section call back into updateScanSchedule or updateUpdateSchedule.
 */
package app.antivirus;

import app.actions.SwitchingEventListener;
import app.concurrency.ExecutorPair;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.endpoint.EndpointEventRepository;
import com.evvania.kmsshared.alarmscheduler.BasesExpiredSingleTimeEvent;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.alarmscheduler.EventType;
import com.evvania.kmsshared.alarmscheduler.ScanExpiredSingleTimeEvent;
import com.evvania.kmsshared.alarmscheduler.ScannerPeriodicEvent;
import com.evvania.kmsshared.alarmscheduler.UpdaterPeriodicEvent;
import com.evvania.kmsshared.settings.SchedulePeriod;
import com.evvania.kmsshared.settings.Settings;

public final class ScheduleManager {
    public final Settings settings;
    public final EventScheduler eventScheduler;
    public final EndpointEventRepository endpointEventRepository;
    public final ExecutorPair executorPair;

    public ScheduleManager(Settings settings, EventScheduler eventScheduler, EndpointEventRepository endpointEventRepository, ExecutorPair executorPair) {
        this.settings = settings;
        this.eventScheduler = eventScheduler;
        this.endpointEventRepository = endpointEventRepository;
        this.executorPair = executorPair;
    }

    /**
     * Synchronized, so concurrent settings callbacks apply one at a time. Off and AfterUpdate both
     * cancel the periodic scan event, so AfterUpdate gets no timed scan from here. Any other
     * period schedules a ScannerPeriodicEvent built from the antivirus settings.
     */
    public final synchronized void updateScanSchedule() {
        SchedulePeriod schedulePeriod;
        schedulePeriod = this.settings.getAntivirusSettings().getScheduledScanPeriod();
        if (schedulePeriod == SchedulePeriod.Off || schedulePeriod == SchedulePeriod.AfterUpdate) {
            this.eventScheduler.cancelEvent(EventType.Scan);
        } else {
            this.eventScheduler.schedule(new ScannerPeriodicEvent(this.settings.getAntivirusSettings()));
        }
    }

    /**
     * Only Off cancels here; the analytics property is set after both branches, so Off is recorded
     * too.
     */
    public final synchronized void updateUpdateSchedule() {
        SchedulePeriod schedulePeriod;
        schedulePeriod = this.settings.getUpdateSettings().getScheduledUpdatePeriod();
        if (schedulePeriod == SchedulePeriod.Off) {
            this.eventScheduler.cancelEvent(EventType.Update);
        } else {
            this.eventScheduler.schedule(new UpdaterPeriodicEvent(this.settings));
        }
        Analytics.Antivirus.setBasesUpdateFrequencyUserProperty(schedulePeriod);
    }

    public final void start() {
        BasesExpiredSingleTimeEvent basesExpiredSingleTimeEvent = new BasesExpiredSingleTimeEvent();
        EventScheduler eventScheduler = this.eventScheduler;
        eventScheduler.schedule(basesExpiredSingleTimeEvent);
        eventScheduler.schedule(new ScanExpiredSingleTimeEvent());
        // Listener type 0 drives the scan schedule and type 1 the update schedule.
        this.settings.getAntivirusSettings().getSubject().getAll().addSubscriber(new ScheduleSettingsListener(this, 0));
        this.settings.getUpdateSettings().getSubject().getAll().addSubscriber(new ScheduleSettingsListener(this, 1));
        this.endpointEventRepository.addListener(new SwitchingEventListener(this, 2));
        // Applies the current settings once at start, so the schedule matches them before any
        // change arrives.
        updateUpdateSchedule();
        updateScanSchedule();
    }
}
