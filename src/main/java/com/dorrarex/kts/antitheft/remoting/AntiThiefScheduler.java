package com.dorrarex.kts.antitheft.remoting;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.alarm.AlarmEventSource;
import app.di.ComponentHolder;
import app.text.AlarmEventUtils;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.alarmscheduler.EventType;

import java.util.Date;

import unnamed.AntiTheftSettings;
import unnamed.Settings2;

/**
 * The periodic synchronization with the anti-theft web service: it runs the sync pass of the
 * anti-theft runtime. The period is the sync interval of the anti-theft settings, counted from
 * the last sync; with no interval set there is no next run.
 */
public class AntiThiefScheduler extends AlarmEvent {
    private static final long serialVersionUID = 1L;

    /** Anti-theft settings section and its keys. */
    private static final int ANTI_THEFT_SECTION = 2;
    private static final int KEY_LAST_SYNC_TIME = 21;
    private static final int KEY_SYNC_INTERVAL_MINUTES = 22;

    public AntiThiefScheduler() {
        super(EventType.AntiTheftSynchronization);
        mRunIfMissed = true;
        updateNextTime(false);
    }

    @Override
    public void run() {
        KMSApplication.getAntiThiefFacade().sync();
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return AntiThiefSchedulerWorker.class;
    }

    /** Returns false when no sync interval is set, so that the event is dropped. */
    @Override
    public boolean updateNextTime(boolean afterRun) {
        AntiTheftSettings settings = (AntiTheftSettings) Settings2.instance.getSection(ANTI_THEFT_SECTION);
        int intervalMinutes = (Integer) settings.getValue(KEY_SYNC_INTERVAL_MINUTES);
        if (intervalMinutes <= 0) {
            mNextDate = null;
            return false;
        }
        long period = intervalMinutes * 60_000L;
        Date lastSync = (Date) settings.getValue(KEY_LAST_SYNC_TIME);
        long next = (lastSync != null ? lastSync.getTime() : 0L) + period;
        long now = System.currentTimeMillis();
        if (next <= now) {
            next = now + period;
        }
        mNextDate = new Date(next);
        return true;
    }

    @Override
    public boolean isPeriodic() {
        return true;
    }

    @Override
    public long getPeriod() {
        AntiTheftSettings settings = (AntiTheftSettings) Settings2.instance.getSection(ANTI_THEFT_SECTION);
        return ((Integer) settings.getValue(KEY_SYNC_INTERVAL_MINUTES)) * 60_000L;
    }

    public static class AntiThiefSchedulerWorker extends Worker implements AlarmEventSource {
        public AntiThiefSchedulerWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new AntiThiefScheduler();
        }

        @Override
        public final void onEventRun(EventScheduler eventScheduler, AlarmEvent alarmEvent) {
            AlarmEventUtils.rescheduleEvent(eventScheduler, alarmEvent);
        }

        @Override
        public final androidx.work.ListenableWorker.Result doWork() {
            AlarmEventUtils.runAlarm(this, ComponentHolder.instance.getComponent().getAlarmScheduler());
            return androidx.work.ListenableWorker.Result.success();
        }
    }
}
