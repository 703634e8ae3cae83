/*
 * Periodic event that raises the "rate us" flag, value 1 in settings section 8. The next time is
 * read from value 0 of that section, and once that time has passed it is moved ten days past now,
 * both in the event and in settings, with the flag set to true. run moves the time first, then
 * sets the flag again and saves. updateNextTime(boolean) returns true on every call, so the event
 * always has a next run.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.alarm.AlarmEventSource;
import app.di.ComponentHolder;
import app.text.AlarmEventUtils;

import java.util.Date;

import unnamed.RateSettings;
import unnamed.Settings2;

/**
 * Alarm manager event for show "Rate Us" activity.
 * Next run time is moved 10 days ahead when it has passed.
 */
public class RateUsPeriodicEvent extends AlarmEvent {
    public static final int SEC_1 = 1000;
    
    
    private static final long serialVersionUID = 1L;

    public static class RateUsPeriodicEventWorker extends Worker implements AlarmEventSource {
        public RateUsPeriodicEventWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new RateUsPeriodicEvent();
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
        return RateUsPeriodicEventWorker.class;
    }

    public RateUsPeriodicEvent() {
        super(EventType.RateUs);
        updateNextTime();
    }

    /**
     * The next time is moved before the flag is saved, and the flag is set to true whether or not
     * the time actually moved.
     */
    @Override
    public void run() {
        //set next date
        updateNextTime();

        RateSettings rateSection = (RateSettings) 
        Settings2.instance
        .getSection(8);

        rateSection.setValue(1, Boolean.TRUE);
        rateSection.save();
    }
    
    /** Moves the next time on as updateNextTime() does; there is always a next run. */
    @Override
    public boolean updateNextTime(boolean afterRun) {
        updateNextTime();
        return true;
    }

    @Override
    public void updateNextTime() {
        //set new date
        long now = System.currentTimeMillis();
        
        RateSettings rateSection = (RateSettings) 
        Settings2.instance
        .getSection(8);
                
        // Stored time in milliseconds. Example: a stored time of 0 is in the past, so at now N the
        // next time becomes N + 864,000,000.
        long nextTime = (Long) rateSection.getValue(0);

        mNextDate = new Date(nextTime);
        if (mNextDate.getTime() < now) {
            // 864000000 ms is 10 × 24 × 3600 × 1000, which is ten days.
            mNextDate.setTime(now + 864000000L);
            rateSection.setValue(1, Boolean.TRUE);
            rateSection.setValue(0, Long.valueOf(now + 864000000L));
            rateSection.save();
        }
    }
}
