/*
 * Holds an alarm event that fires once, the given number of minutes after scheduleWithDelay is
 * called, which sets the inherited mNextDate. updateNextTime always returns false, so the event is
 * never moved later.
 */
package com.evvania.kmsshared.alarmscheduler;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class SingleTimeAlarmEvent extends AlarmEvent {
    private static final long serialVersionUID = 1;
    /**
     * Zero until scheduleWithDelay runs; it takes part in equality and hashing.
     */
    private int mDelay;

    public SingleTimeAlarmEvent(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null.
        if (!(obj instanceof SingleTimeAlarmEvent)) {
            return false;
        }
        SingleTimeAlarmEvent singleTimeAlarmEvent = (SingleTimeAlarmEvent) obj;
        return this.mDelay == singleTimeAlarmEvent.mDelay && super.equals(obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.mDelay), Integer.valueOf(super.hashCode())});
    }

    public void scheduleWithDelay(int delayMinutes) {
        this.mDelay = delayMinutes;
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // A delay of 0 gives the current time; a negative delay gives a time already past.
        gregorianCalendar.add(Calendar.MINUTE, this.mDelay);
        this.mNextDate = gregorianCalendar.getTime();
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public boolean updateNextTime(boolean afterRun) {
        return false;
    }
}
