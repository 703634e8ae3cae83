/*
 * One-shot alarm that asks the LicenseManager for a license refresh with reason INTERNAL. Callers
 * give a delay in milliseconds. The constructor turns it into whole minutes and schedules the
 * event that many minutes from now through scheduleWithDelay. The nested worker runs the alarm
 * through the shared scheduler and reports success.
 */
package com.evvania.kmsshared.alarmscheduler;

import app.di.ComponentHolder;

import app.license.LicenseManager;

import app.text.AlarmEventUtils;

import app.alarm.AlarmEventSource;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvania.licensing.LicenseController.Reason;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.concurrent.TimeUnit;

public class LicenseRefreshEvent extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1;

    public static class LicenseRefreshEventWorker extends Worker implements AlarmEventSource {
        public LicenseRefreshEventWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override // worker.PeriodicEventWorkerHost
        public final AlarmEvent createEvent() {
            // Delay 0 with scheduling skipped, so this event keeps the AlarmEvent default date and
            // an mDelay of 0.
            return new LicenseRefreshEvent(0L, false);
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

    public LicenseRefreshEvent() {
        // No delay, so the refresh is due right away.
        this(0L);
    }

    public LicenseRefreshEvent(long j) {
        this(j, true);
    }

    public LicenseRefreshEvent(long j, boolean z) {
        super(EventType.Activation2Refresh);
        if (z) {
            // The conversion truncates: 90000 ms gives 1 minute, and anything below 60000 ms gives
            // 0. The int cast assumes the minute count fits in an int.
            scheduleWithDelay((int) TimeUnit.MILLISECONDS.toMinutes(j));
        }
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return LicenseRefreshEventWorker.class;
    }

    /**
     * The class has only serialized fields, so nothing needs to be re-injected.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public void run() {
        ((LicenseManager) ComponentHolder.instance.getComponent().getLicenseController()).requestLicenseRefresh(Reason.INTERNAL);
    }
}
