/*
 * Keeps an alarm event on a fixed hourly, daily or weekly slot. The constructor computes the first
 * next date, and each call to updateNextTime after a run moves it later. Both go through
 * calculateNextDate, which writes the inherited mNextDate. The slot's time of day comes from mTime
 * read in GMT and laid onto the current local date, and mDay picks the weekday for weekly events.
 */
package com.evvania.kmsshared.alarmscheduler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public abstract class PeriodicEvent extends AlarmEvent {
    private static final long serialVersionUID = 1;
    /**
     * Weekday used only by Weekly periods, as a Calendar.DAY_OF_WEEK value.
     */
    private final int mDay;
    private final Period mPeriod;
    /**
     * Epoch millis whose GMT hour, minute and second give the slot's time; its date part is not
     * used.
     */
    private final long mTime;

    public enum Period {
        Hourly(1),
        /**
         * Period lengths in hours are 1, 24 and 168; calculateNextDate adds this many hours when
         * the slot has passed.
         */
        Daily((int) TimeUnit.DAYS.toHours(1)),
        Weekly((int) TimeUnit.DAYS.toHours(7));
        
        private final int mHours;

        private Period(int i) {
            this.mHours = i;
        }

        public int getHours() {
            return this.mHours;
        }
    }

    public PeriodicEvent(EventType eventType, Period period, long j, int i) {
        super(eventType);
        this.mPeriod = period;
        this.mTime = j;
        this.mDay = i;
        // Gives the event a next date as soon as it is built, keeping today's slot if it is still
        // ahead.
        calculateNextDate(true);
    }

    /**
     * With keepTodaySlot true, today's slot is kept if it is still ahead. Otherwise exactly one
     * period is added. For example, Daily at 09:00 with the time now 10:00 gives tomorrow 09:00.
     * With keepTodaySlot false the period is always added.
     */
    public final void calculateNextDate(boolean keepTodaySlot) {
        Date date = new Date();
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(date);
        // Fields are read in GMT but set on a default-zone calendar, so a GMT 09:00 slot lands at
        // 09:00 local clock time.
        Calendar gregorianCalendar2 = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        gregorianCalendar2.setTimeInMillis(this.mTime);
        if (this.mPeriod == Period.Weekly) {
            gregorianCalendar.set(Calendar.DAY_OF_WEEK, this.mDay);
        }
        // Hourly keeps the current hour and sets only minute and second: minute 30 at 10:45 gives
        // 10:30, which has passed, so 11:30.
        if (this.mPeriod != Period.Hourly) {
            gregorianCalendar.set(Calendar.HOUR_OF_DAY, gregorianCalendar2.get(Calendar.HOUR_OF_DAY));
        }
        gregorianCalendar.set(Calendar.MINUTE, gregorianCalendar2.get(Calendar.MINUTE));
        gregorianCalendar.set(Calendar.SECOND, gregorianCalendar2.get(Calendar.SECOND));
        Date time = gregorianCalendar.getTime();
        // A slot equal to now counts as passed, so the current instant is never chosen.
        if (!keepTodaySlot || !time.after(date)) {
            gregorianCalendar.add(Calendar.HOUR_OF_DAY, this.mPeriod.getHours());
            time = gregorianCalendar.getTime();
        }
        this.mNextDate = time;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        // Needs an exact class match, so two different subclasses with the same fields are never
        // equal.
        if (obj == null || getClass() != obj.getClass() || !super.equals(obj)) {
            return false;
        }
        PeriodicEvent periodicEvent = (PeriodicEvent) obj;
        if (this.mTime != periodicEvent.mTime || this.mDay != periodicEvent.mDay || this.mPeriod != periodicEvent.mPeriod) {
            z = false;
        }
        return z;
    }

    public int getPeriodHours() {
        return this.mPeriod.getHours();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, using the 31-multiplier pattern, so equal events
        // hash alike.
        Object[] objArr = {Integer.valueOf(super.hashCode()), this.mPeriod, Long.valueOf(this.mTime), Integer.valueOf(this.mDay)};
        int i = 1;
        for (int i2 = 0; i2 < 4; i2++) {
            Object obj = objArr[i2];
            i = (i * 31) + (obj == null ? 0 : obj.hashCode());
        }
        return i;
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public boolean updateNextTime(boolean afterRun) {
        // Before a run nothing changes and false is returned; after a run a period is always added
        // to today's slot.
        if (!afterRun) {
            return false;
        }
        calculateNextDate(false);
        return true;
    }
}
