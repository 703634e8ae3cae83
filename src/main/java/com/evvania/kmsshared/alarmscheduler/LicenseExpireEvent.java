/*
 * One-time event that updates the active license state when it fires: it is built with an explicit
 * due date and marked to run if missed. The worker recreates it due now, runs the alarm through
 * the scheduler and then reschedules it, so each WorkManager trigger leads to a license state
 * update.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Date;

import app.alarm.AlarmEventSource;
import app.di.ComponentHolder;
import app.license.LicenseManager;
import app.text.AlarmEventUtils;

public class LicenseExpireEvent extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1L;

    public static class LicenseExpireEventWorker extends Worker implements AlarmEventSource {
        public LicenseExpireEventWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override
        public final AlarmEvent createEvent() {
            // A worker-created event is due at the current time, so it counts as due as soon as
            // the alarm runs.
            return new LicenseExpireEvent(new Date());
        }

        @Override
        public final void onEventRun(EventScheduler eventScheduler, AlarmEvent alarmEvent) {
            AlarmEventUtils.rescheduleEvent(eventScheduler, alarmEvent);
        }

        @Override
        public final ListenableWorker.Result doWork() {
            AlarmEventUtils.runAlarm(this, ComponentHolder.instance.getComponent().getAlarmScheduler());
            return ListenableWorker.Result.success();
        }
    }

    public LicenseExpireEvent(Date nextDate) {
        super(EventType.LicenseExpired);
        // The due date is taken exactly as given; unlike the other single-time events, no delay is
        // computed here.
        mNextDate = nextDate;
        mRunIfMissed = true;
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return LicenseExpireEventWorker.class;
    }

    @Override
    public void run() {
        // Apply changes to the active license
        ((LicenseManager) ComponentHolder.instance.getComponent().getLicenseController()).updateLicenseState();
    }
}
