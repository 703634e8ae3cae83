package com.evvania.kmsshared;

import app.antivirus.ScheduleManager;

/**
 * Starts the schedule manager once, which schedules the expiry events and subscribes to the
 * antivirus and update settings; later calls re-apply the update and scan schedules.
 */
public final class SchedulerComponentImpl implements SchedulerComponent {

    private final ScheduleManager scheduleManager;
    private boolean started;

    public SchedulerComponentImpl(ScheduleManager scheduleManager) {
        this.scheduleManager = scheduleManager;
    }

    @Override
    public synchronized void refreshState() {
        if (!started) {
            started = true;
            scheduleManager.start();
        } else {
            scheduleManager.updateUpdateSchedule();
            scheduleManager.updateScanSchedule();
        }
    }
}
