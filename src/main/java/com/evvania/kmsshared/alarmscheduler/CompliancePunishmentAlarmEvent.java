/*
 * Periodic high-priority event that applies compliance punishments: run asks the compliance
 * service to apply the punishments that are due, then moves mNextDate to the earliest upcoming
 * restart time among the current violations. The service comes from a lazy provider set by
 * initServices, at construction and again after deserialization, because the field is transient.
 * When no punishment is pending, scheduleNext leaves mNextDate unchanged and returns false, which
 * updateNextTime(boolean) passes on so the scheduler can drop the event. mCachedNextDate keeps the
 * date held before each recomputation.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;

import javax.inject.Provider;

import app.alarm.AlarmEventSource;
import app.dependency.LazyDependencyFactory;
import app.di.ComponentHolder;
import app.text.AlarmEventUtils;

import com.evvania.endpoint.compliance.DefaultComplianceService;
import com.evvania.endpoint.compliance.PolicyViolation;
import com.evvania.endpoint.compliance.Punishment;

/**
 * Punishment policy implementation class on alarm scheduler.
 */
public class CompliancePunishmentAlarmEvent extends AlarmEvent {
    private static final long serialVersionUID = 1L;

    transient Provider mComplianceService;

    /**
     * The previous next date, captured by each scheduleNext call before it recomputes, or the
     * current time when there was none; unlike the provider, it is serialized.
     */
    private Date mCachedNextDate;

    public static class CompliancePunishmentAlarmEventWorker extends Worker implements AlarmEventSource {
        public CompliancePunishmentAlarmEventWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new CompliancePunishmentAlarmEvent();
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

    public CompliancePunishmentAlarmEvent() {
        super(EventType.Compliance);
        mEventPriority = HIGH_PRIORITY;
        initServices();
        updateNextTime();
    }

    private void initServices() {
        AlarmEventInjector.setComplianceService(this,
                LazyDependencyFactory.create(ComponentHolder.instance.getComponent().complianceManagerProvider));
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        // The service provider is transient, so it is set again after reading.
        initServices();
    }

    /**
     * Applies the punishments that are due now, then moves on to the next punishment time. An
     * event made when the punishment fell due has no next time yet, so it moves on from now.
     */
    @Override
    public void run() {
        ((DefaultComplianceService) mComplianceService.get()).applyPunishments();
        scheduleNext(mNextDate != null ? mNextDate : new Date());
    }

    @Override
    public boolean updateNextTime(boolean afterRun) {
        // Right after a run, the search starts from the time that just fell due; otherwise, or
        // when no time is set yet, it starts from now.
        return scheduleNext(afterRun && mNextDate != null ? mNextDate : new Date());
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return CompliancePunishmentAlarmEventWorker.class;
    }

    @Override
    public void updateNextTime() {
        // Unlike the boolean version, this ignores whether any punishment time was found.
        scheduleNext(new Date());
    }

    @Override
    public boolean isPeriodic() {
        return true;
    }

    /**
     * Example: two violations with restart dates 10:05 and 10:20 set mNextDate to 10:05 and return
     * true, while no violations leave mNextDate as it was and return false.
     */
    private boolean scheduleNext(Date nextUtcDate) {
        mCachedNextDate = mNextDate;
        if (mCachedNextDate == null) {
            mCachedNextDate = new Date();
        }
        Date nextDate = getNextPunishmentTime(nextUtcDate);
        if (nextDate != null) {
            mNextDate = nextDate;
        }
        return nextDate != null;
    }

    /**
     * The earliest restart time, at or after the given date, of a punishment of a current
     * violation; null when no punishment is pending.
     */
    protected Date getNextPunishmentTime(Date nextUtcDate) {
        Date nextDate = null;
        DefaultComplianceService complianceService = (DefaultComplianceService) mComplianceService.get();
        // Each violation gives at most one date: its next punishment after the given date, turned
        // into a restart date counted from the violation time. The earliest date wins, and because
        // before is strict, a tie keeps the first one found.
        for (Object value : complianceService.getPunishmentState().violations.values()) {
            PolicyViolation violation = (PolicyViolation) value;
            Punishment punishment = violation.findNextPunishment(nextUtcDate);
            Date date = punishment == null ? null : punishment.computeRestartDate(violation.violationTime);
            if (date != null && (nextDate == null || date.before(nextDate))) {
                nextDate = date;
            }
        }
        return nextDate;
    }

    public Date getCachedNextDate() {
        return mCachedNextDate;
    }

}
