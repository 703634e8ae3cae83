/*
 * One-time license check: the constructor asks LicenseDelayCalculator for a delay in minutes and
 * schedules the event after that delay, or after 1440 minutes (one day) when the delay is zero or
 * negative. Only a positive delay marks the event to run if missed. On run it builds a new
 * calculator, adds a report once when the license is missing or in an invalid state, and then has
 * the event router apply the license.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.alarm.AlarmEventSource;
import app.di.ComponentHolder;
import app.text.AlarmEventUtils;

import com.evvania.kmsshared.reports.Reports;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.EnterpriseSettings;
import unnamed.LicenseDelayCalculator;
import unnamed.Settings2;

public class EeLicenseScheduler extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1L;

    public static class EeLicenseSchedulerWorker extends Worker implements AlarmEventSource {
        public EeLicenseSchedulerWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new EeLicenseScheduler();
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
        return EeLicenseSchedulerWorker.class;
    }

    public EeLicenseScheduler() {
        super(EventType.LicenseExpired);
        LicenseDelayCalculator delayCalculator = LicenseDelayCalculator.create();
        int delayMinutes = delayCalculator.calculateDelayMinutes2();
        // Example: a delay of 0 or -5 schedules the event one day ahead and does not run it if
        // missed, while 120 schedules it in two hours and runs it if missed.
        if (delayMinutes <= 0) {
            scheduleWithDelay(1440);
        } else {
            mRunIfMissed = true;
            scheduleWithDelay(delayMinutes);
        }
    }

    @Override
    public void run() {
        LicenseDelayCalculator delayCalculator = LicenseDelayCalculator.create();
        // Seven or fewer days left counts as expiring soon, but only a missing or invalid license
        // leads to the report, so an expiring but valid license goes straight to applyLicense.
        boolean isExpiringSoon = delayCalculator.getDaysLeft() <= 7;
        // A null license counts as invalid.
        boolean isLicenseInvalid = delayCalculator.license != null ?
                !AppUtils.isLicenseStateValid(delayCalculator.license.getState()) : true;

        if (isExpiringSoon || isLicenseInvalid) {
            boolean isInvalid = delayCalculator.license != null ?
                    !AppUtils.isLicenseStateValid(delayCalculator.license.getState()) : true;
            if (isInvalid) {
                EnterpriseSettings enterpriseSection = (EnterpriseSettings) Settings2.instance
                        .getSection(11);
                // Flag 22 in section 11 records that report 11 was sent, so repeated runs while
                // the license stays invalid add the report only once; this class never clears the
                // flag.
                boolean licenseInvalid = (Boolean) enterpriseSection
                        .getValue(22);
                if (!licenseInvalid) {
                    Reports.add(11);
                    enterpriseSection.setValue(22, Boolean.valueOf(true));
                    enterpriseSection.save();
                }

            }
        }
        // Runs on every call, whatever the checks above found.
        AppContext.getEventRouter().applyLicense();
    }
}
