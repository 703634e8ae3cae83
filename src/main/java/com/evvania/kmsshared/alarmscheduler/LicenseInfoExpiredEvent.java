/*
 * One-shot alarm that asks the LicenseManager to re-evaluate the license state at a given moment.
 * The date passed to the constructor is used directly as the fire time. It does not go through
 * scheduleWithDelay, so mDelay stays 0. The nested worker passes itself to
 * AlarmEventUtils.runAlarm with the shared scheduler and reports success.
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

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;

public class LicenseInfoExpiredEvent extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 2578469192575239141L;

    public static class LicenseInfoExpiredEventWorker extends Worker implements AlarmEventSource {
        public LicenseInfoExpiredEventWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override // worker.PeriodicEventWorkerHost
        public final AlarmEvent createEvent() {
            // The rebuilt event is dated now, so it is due at once.
            return new LicenseInfoExpiredEvent(new Date());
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

    /**
     * The caller owns the choice of date; a past date makes the event due immediately.
     */
    public LicenseInfoExpiredEvent(Date date) {
        super(EventType.Activation2InfoExpired);
        this.mNextDate = date;
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return LicenseInfoExpiredEventWorker.class;
    }

    /**
     * There is no transient state to rebuild, so default deserialization is enough.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public void run() {
        ((LicenseManager) ComponentHolder.instance.getComponent().getLicenseController()).updateLicenseState();
    }
}
