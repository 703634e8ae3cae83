package com.evvania.kmsshared.alarmscheduler;

import java.util.Date;

import unnamed.AppContext;

/**
 * Punishment policy implementation class on alarm scheduler.
 */
public class CompliancePunishmentAlarmEvent extends AlarmEvent {

    private Date mCachedNextDate;

    public CompliancePunishmentAlarmEvent() {
        mEventPriority = HIGH_PRIORITY;
        updateNextTime();
    }

    @Override
    public void onStartEvent() {
        // Cancels using the date cached before the last reschedule, that is, the time that just
        // fired, then computes the next time from mNextDate.
        AppContext.getSessionManager().setLastCheck(mCachedNextDate);
        scheduleNext(mNextDate);
    }

    @Override
    public void updateNextTime() {
        scheduleNext(new Date());
    }

    @Override
    public boolean isPeriodic() {
        return true;
    }

    private void scheduleNext(Date nextUtcDate) {
        // Keeps the previous next date, or now if there is none, before it is replaced.
        mCachedNextDate = mNextDate;
        if (mCachedNextDate == null) {
            mCachedNextDate = new Date();
        }
        Date nextDate = getNextPunishmentTime(nextUtcDate);
        // When the policy returns null, mNextDate stays unchanged. The storage then finds no newer
        // date and drops the event.
        if (nextDate != null) {
            mNextDate = nextDate;
        }
    }

    protected Date getNextPunishmentTime(Date nextUtcDate) {
        Date nextDate = AppContext.getSessionManager().getViolations()
            .nextPunishmentDate(nextUtcDate);
        return nextDate;
    }

    public Date getCachedNextDate() {
        return mCachedNextDate;
    }

}
