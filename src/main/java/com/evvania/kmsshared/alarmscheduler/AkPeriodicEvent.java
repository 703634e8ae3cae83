/*
 * Schedules the periodic synchronization: run only starts a sync, while the next time is computed
 * from values kept in settings section 11, namely the connection count (18), the last run time
 * (16), the last-run result (17) and a stored interval (11). The worker builds a fresh event for
 * WorkManager, runs the alarm through the scheduler and reschedules the event afterwards.
 * updateNextTime(boolean) returns true on every call, so the event always has a next run.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.alarm.AlarmEventSource;
import app.di.ComponentHolder;
import app.text.AlarmEventUtils;

import com.evvania.kmsshared.KMSLog;

import java.util.Date;

import unnamed.AppContext;
import unnamed.EnterpriseSettings;
import unnamed.Settings2;

public class AkPeriodicEvent extends AlarmEvent {
    private static final String TAG =  AkPeriodicEvent.class.getSimpleName();

    private static final long serialVersionUID = 1L;

    /**
     * Milliseconds in a minute; every delay below is in minutes and is multiplied by this.
     */
    public static final int ONE_MINUTE = 60 * 1000;

    public static final int FIRST_CONNECTIONS_DELAY = 1;

    /**
     * Upper bound in minutes on the delay after a failed run, so 180 means a retry within three
     * hours.
     */
    public static final int FAIL_PERIOD = 180;

    public static class AkPeriodicEventWorker extends Worker implements AlarmEventSource {
        public AkPeriodicEventWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new AkPeriodicEvent();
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

    @Override
    public Class<?> getEventWorkerClass() {
        return AkPeriodicEventWorker.class;
    }

    public AkPeriodicEvent() {
        super(EventType.Synchronization);
        updateNextTime();
    }

    @Override
    public void run() {
        AppContext.getHelper().startSync(false);
    }

    /** Moves the next time on as updateNextTime() does; there is always a next run. */
    @Override
    public boolean updateNextTime(boolean afterRun) {
        updateNextTime();
        return true;
    }

    @Override
    public void updateNextTime() {
        long nowMillis = System.currentTimeMillis();
        EnterpriseSettings enterpriseSection = (EnterpriseSettings)
                Settings2.instance.getSection(11);
        int numberOfConnections = (Integer)
                enterpriseSection.getValue(18);
        long lastAkPeriodicEventTimeMillis = (Long)
                enterpriseSection.getValue(16);
        int delay = 0;
        boolean lastRunOk = (Boolean)
                enterpriseSection.getValue(17);
        // && binds tighter than ||, so the stored interval is used when the last run failed after
        // an earlier run, or when no connections are counted yet; otherwise the delay is 1 minute.
        // Example: last run failed, last time nonzero, stored interval 1440 gives a delay of 180.
        if (!lastRunOk && lastAkPeriodicEventTimeMillis != 0 || numberOfConnections == 0) {
            delay = (Integer) enterpriseSection.getValue(11);
            if (!lastRunOk && delay > FAIL_PERIOD) {
                delay = FAIL_PERIOD;
            }
        } else {
            delay = FIRST_CONNECTIONS_DELAY;
        }
        // A zero last time (never run) or one later than now (the clock moved back) is replaced by
        // now, so the next time is counted from the present.
        if (lastAkPeriodicEventTimeMillis == 0 || nowMillis < lastAkPeriodicEventTimeMillis) {
            //posibly clocks changed.
            lastAkPeriodicEventTimeMillis = nowMillis;
            enterpriseSection.setValue(16,
                    Long.valueOf(lastAkPeriodicEventTimeMillis));
        }
        // The long cast keeps delay times 60000 from overflowing int. Example: last time T and
        // delay 180 give T + 10,800,000 ms.
        mNextDate = new Date(lastAkPeriodicEventTimeMillis + delay * (long) ONE_MINUTE);
        // A computed time already in the past, such as after a long pause, becomes one minute from
        // now rather than immediately.
        if (mNextDate.getTime() < nowMillis) {
            // if next AK sying time has been already passed for somekind reason
            mNextDate.setTime(nowMillis + ONE_MINUTE);
        }
        KMSLog.b(TAG, "AkPeriodicEvent next time: " + mNextDate.toString());
    }

    /**
     * Reads the same last-run flag that updateNextTime uses to choose the failure path.
     */
    public static boolean isLastRunOk() {
        return (Boolean) ((EnterpriseSettings) Settings2.instance.getSection(11))
                .getValue(17);
    }
}
