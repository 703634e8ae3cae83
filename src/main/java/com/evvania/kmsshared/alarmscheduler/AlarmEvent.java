package com.evvania.kmsshared.alarmscheduler;

import java.io.Serializable;
import java.util.Date;

/**
 * Data structure that represents an alarm event.
 */
public abstract class AlarmEvent implements Serializable {

    /**
     * Subclasses are serialized by AlarmEventsStorage, so changing their fields affects restoring
     * stored files.
     */
    private static final long serialVersionUID = 1;

    /**
     * this event's priority.
     */
    protected int mEventPriority;

    public static final transient int LOW_PRIORITY = 0;

    public static final transient int HIGH_PRIORITY = LOW_PRIORITY + 1;

    /**
     * Null means there is no next run; AlarmEventsStorage then drops the event.
     */
    protected Date mNextDate;

    /**
     * set true means that the event must be launched if it was missed
     */
    public boolean mRunIfMissed;

    protected boolean mRunning;

    public abstract void onStartEvent();

    /**
     * Updates next run time.
     */
    public abstract void updateNextTime();

    /**
     * @return next run Date, may be null
     */
    public Date getNextUTCDate() {
        return mNextDate;
    }

    public boolean runIfMissed() {
        return mRunIfMissed;
    }

    public int getPriority() {
        return mEventPriority;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * This method should be overridden in periodic events.
     */
    public boolean isPeriodic() {
        // Non-periodic events whose date has passed are dropped by the storage instead of being
        // rescheduled.
        return false;
    }

    public long getPeriod() {
        // -1 means the event has no period.
        return -1;
    }
}
