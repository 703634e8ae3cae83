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

    /** The event that never runs: it has no next date, and it schedules nothing. */
    public static final AlarmEvent EMPTY = new AlarmEvent(EventType.Empty) {
        @Override
        public void run() {
        }

        @Override
        public boolean updateNextTime(boolean afterRun) {
            return false;
        }

        @Override
        public Class<?> getEventWorkerClass() {
            return null;
        }
    };

    /** The kind of this event; the scheduler keeps one event of each kind. */
    protected final EventType mEventType;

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

    public AlarmEvent(EventType eventType) {
        this.mEventType = eventType;
    }

    public EventType getType() {
        return mEventType;
    }

    /** Does the event's work when it is due. */
    public abstract void run();

    /**
     * Moves the next run time on; afterRun is true right after the event ran. Returns false when
     * the event has no next run, so that the scheduler drops it.
     */
    public abstract boolean updateNextTime(boolean afterRun);

    /** The WorkManager worker that runs this event when it is scheduled through WorkManager. */
    public abstract Class<?> getEventWorkerClass();

    public void onStartEvent() {
        run();
    }

    /**
     * Updates next run time.
     */
    public void updateNextTime() {
        updateNextTime(false);
    }

    public Date getNextUtcDate() {
        return mNextDate;
    }

    /** Whether the alarm for this event must wake the device even in doze. */
    public boolean needWakeUpInDoze() {
        return false;
    }

    /** Same kind of event, due at the same time. */
    public boolean equalsWithNextDate(AlarmEvent other) {
        return other != null && mEventType == other.mEventType
                && (mNextDate == null ? other.mNextDate == null : mNextDate.equals(other.mNextDate));
    }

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
