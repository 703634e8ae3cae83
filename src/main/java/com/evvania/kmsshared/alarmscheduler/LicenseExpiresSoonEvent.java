/*
 * Schedules and fires a reminder that the current license is about to end. updateNextTime sets the
 * alarm a number of days before the license end time, taking the first threshold from
 * LicenseLevels that still lies in the future. It returns false for license kinds that get no
 * reminder. When the alarm fires, run reads the days left and queues a report whose text depends
 * on the license type. The nested worker is the WorkManager entry point: doWork passes itself to
 * AlarmEventUtils.runAlarm with the shared alarm scheduler, which uses createEvent and onEventRun.
 */
package com.evvania.kmsshared.alarmscheduler;

import app.core3.ApplicationComponent;
import app.license.LicenseLevels;
import app.license.LicenseManager;
import app.license.LicenseStatus;

import app.di.ComponentHolder;

import app.util.LicenseUtils;

import app.text.AlarmEventUtils;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorrarex.view.StringResourceIds;
import com.evvania.kmsshared.reports.ReportEventQueue;

import app.alarm.AlarmEventSource;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LicenseExpiresSoonEvent extends AlarmEvent {
    private static final long serialVersionUID = 1;

    /**
     * doWork returns success once runAlarm returns, so WorkManager does not retry this work
     * because of its result.
     */
    public static class LicenseExpiresSoonEventWorker extends Worker implements AlarmEventSource {
        public LicenseExpiresSoonEventWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override // worker.PeriodicEventWorkerHost
        public final AlarmEvent createEvent() {
            // Passing false skips updateNextTime, so this class computes no date for the event
            // built here.
            return new LicenseExpiresSoonEvent(false);
        }

        @Override // worker.PeriodicEventWorkerHost
        public final void onEventRun(EventScheduler eventScheduler, AlarmEvent alarmEvent) {
            AlarmEventUtils.rescheduleEvent(eventScheduler, alarmEvent);
        }

        @Override
        public final ListenableWorker.Result doWork() {
            AlarmEventUtils.runAlarm(this, ComponentHolder.instance.getComponent().getAlarmScheduler());
            return ListenableWorker.Result.success();
        }
    }

    public LicenseExpiresSoonEvent() {
        // The no-argument form computes the next time at once. Its result is ignored, so when no
        // reminder applies, mNextDate keeps whatever AlarmEvent set.
        this(true);
    }

    public LicenseExpiresSoonEvent(boolean z) {
        super(EventType.LicenseExpiresSoon);
        if (z) {
            updateNextTime(false);
        }
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return LicenseExpiresSoonEventWorker.class;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public void run() {
        LicenseStatus licenseStatus = ((LicenseManager) ComponentHolder.instance.getComponent().getLicenseController()).licenseInfo;
        int daysLeft = licenseStatus.getDaysLeft();
        // Zero or negative days left produces no report.
        if (daysLeft > 0) {
            switch (licenseStatus.getLicenseType()) {
                case Trial:
                    addReport(StringResourceIds.str_event_details_trial_license_expires_soon, daysLeft);
                    break;
                case CommercialSubscriptionUnlimited:
                case CommercialSubscriptionLimited:
                    addReport(StringResourceIds.str_event_details_subscription_license_expires_soon, daysLeft);
                    break;
                // Any type other than Trial and the two subscription types falls back to the
                // commercial message.
                default:
                    addReport(StringResourceIds.str_event_details_commercial_license_expires_soon, daysLeft);
                    break;
            }
        }
    }

    /**
     * i is a string resource id whose text has one format slot, and i2 is the number put into it.
     * For example, with 5 days left the resource text gets 5 substituted and is queued under code
     * 12 as the single parameter.
     */
    public static void addReport(int i, int i2) {
        String[] strArr = new String[1];
        ApplicationComponent component = ComponentHolder.instance.getComponent();
        Context context = component.getContext();
        ReportEventQueue reportManager = component.getReportManager();
        strArr[0] = String.format(context.getString(i), Integer.valueOf(i2));
        reportManager.addWithParams(12, strArr);
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public boolean updateNextTime(boolean z) {
        LicenseStatus status = ((LicenseManager) ComponentHolder.instance.getComponent().getLicenseController()).licenseInfo;
        // The method continues when the license is purchased or a subscription and is not
        // cancelled, or otherwise when it is both unlimited and active. Every other license
        // returns false here and gets no alarm.
        if ((!LicenseUtils.isPurchased(status) && !LicenseUtils.isSubscription(status.getLicenseInfo())) || status.isCancelled()) {
            if (!status.isUnlimited() || !status.isActive()) {
                return false;
            }
        }
        long endTime = status.getEndTime();
        // Remaining time in milliseconds, measured with the clock from getNewPaDomain.
        long currentTimeMillis = endTime - ComponentHolder.instance.getComponent().getNewPaDomain().getCurrentTimeMillis();
        // Subscriptions use basicLevels and other licenses use allLevels. The first level in list
        // order for which more than that many days remain wins. For example, with 10 days left, a
        // level of 30 is skipped and a level of 7 puts the alarm 7 days before the end. If no
        // level fits, the alarm falls on the end time itself.
        for (Integer num : LicenseUtils.isSubscription(status.getLicenseInfo()) ? LicenseLevels.basicLevels : LicenseLevels.allLevels) {
            TimeUnit timeUnit = TimeUnit.DAYS;
            if (currentTimeMillis > timeUnit.toMillis(num)) {
                endTime -= timeUnit.toMillis(num);
                break;
            }
        }
        this.mNextDate = new Date(endTime);
        return true;
    }
}
