package com.evvania.kmsshared.alarmscheduler;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * An event that retries a connection every few minutes until it cancels itself or runs out of
 * tries. The scheduler drops it once updateNextTime returns false.
 */
public abstract class ConnectionRetryEvent extends AlarmEvent implements AlarmCancelListener {
    private static final long serialVersionUID = 1;

    /** The period used when none is given, in minutes. */
    public static final long DEFAULT_RETRY_PERIOD_MINUTES = 5;

    protected final int mMaxTryCount;
    protected long mRetryPeriodInMinutes;
    protected int currentTryCount;
    protected boolean mCancelled;

    /** A retry without a limit on tries; it ends when it cancels itself. */
    public ConnectionRetryEvent(EventType eventType) {
        this(eventType, Integer.MAX_VALUE, DEFAULT_RETRY_PERIOD_MINUTES);
    }

    public ConnectionRetryEvent(EventType eventType, int maxTryCount, long retryPeriodInMinutes) {
        super(eventType);
        this.mMaxTryCount = maxTryCount;
        this.mRetryPeriodInMinutes = retryPeriodInMinutes;
        this.mRunIfMissed = true;
        this.mNextDate = nextDate();
    }

    private Date nextDate() {
        return new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(mRetryPeriodInMinutes));
    }

    /** Counts the try; subclasses do the connection work after calling this. */
    @Override
    public void run() {
        currentTryCount++;
    }

    @Override
    public boolean updateNextTime(boolean afterRun) {
        if (mCancelled || currentTryCount >= mMaxTryCount) {
            mNextDate = null;
            return false;
        }
        if (afterRun || mNextDate == null) {
            mNextDate = nextDate();
        }
        return true;
    }

    /** Ends the retries: the event has no next run and the scheduler drops it. */
    public void cancelSelf() {
        mCancelled = true;
        mNextDate = null;
    }

    /**
     * Whether a new retry may replace this one: once it has cancelled itself or made a try, a new
     * failure starts the retries again.
     */
    public boolean isReadyToBeCanceled() {
        return mCancelled || currentTryCount > 0;
    }
}
