/*
 * Repeating scheduled full scan built from the user's antivirus schedule settings. The constructor
 * maps those settings to a daily or weekly PeriodicEvent with the configured time and day. It then
 * injects lazy antivirus-service and license-controller providers taken from
 * KisMainIntents.appComponent. readObject does the same, because those fields are transient. run
 * starts a full scan only when the license permits scanning and CoreUtils.enabled is set. The
 * nested worker rebuilds the event from the current settings each time it runs.
 */
package com.evvania.kmsshared.alarmscheduler;

import app.di.ComponentHolder;

import javax.inject.Provider;

import app.dependency.LazyDependencyFactory;

import app.antivirus.AntivirusScanManager;
import antivirus.AntivirusService;
import app.scheduler.CoreUtils;
import app.core3.ApplicationComponent;
import app.license.LicenseController;
import app.license.LicenseManager;

import app.text.AlarmEventUtils;

import app.alarm.AlarmEventSource;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorrarex.viewmodel.ManualScanViewModel;
import com.dorrarex.viewmodel.ScanStateUpdater;
import com.norsavia.antivirus.impl.AntivirusImpl;
import com.evvania.KisMainIntents;
import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.antivirus.scan.ScanInitiatorType;
import com.evvania.kmsshared.settings.AntivirusSectionSettings;
import com.evvania.kmsshared.settings.AntivirusSettings;
import com.evvania.kmsshared.settings.SchedulePeriod;
import com.evvania.licensing.LicensedAction;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;

public class ScannerPeriodicEvent extends PeriodicEvent {
    private static final long serialVersionUID = 1;
    /**
     * These fields are transient and not serialized. Both the constructor and readObject must set
     * them, or run fails on a null provider.
     */
    transient Provider<AntivirusService> mAntivirusService;
    transient Provider<LicenseController> mLicenseController;

    public static class ScannerPeriodicEventWorker extends Worker implements AlarmEventSource {
        public ScannerPeriodicEventWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override // worker.PeriodicEventWorkerHost
        public final AlarmEvent createEvent() {
            // The schedule is read when the worker runs, so the rebuilt event follows the current
            // settings.
            AntivirusSectionSettings antivirusSettings = ComponentHolder.instance.getComponent().getSettingsProvider().getAntivirusSettings();
            return new ScannerPeriodicEvent(antivirusSettings);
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

    public ScannerPeriodicEvent(AntivirusSectionSettings antivirusSectionSettings) {
        // Only SchedulePeriod.Daily maps to Daily; every other value becomes Weekly. The converted
        // day is used by calculateNextDate as the Calendar DAY_OF_WEEK value. The super
        // constructor computes the first date from these values alone, before the providers below
        // are set.
        super(EventType.Scan, antivirusSectionSettings.getScheduledScanPeriod() == SchedulePeriod.Daily ? Period.Daily : Period.Weekly, antivirusSectionSettings.getScheduledScanTime(), AntivirusSettings.akSchedDayToCalendar(antivirusSectionSettings.getScheduledScanDay()));
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        AlarmEventInjector.setAntivirusService(this, LazyDependencyFactory.create(appComponent.antivirusServiceProvider));
        AlarmEventInjector.setLicenseController(this, LazyDependencyFactory.create(appComponent.licenseControllerProvider));
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return ScannerPeriodicEventWorker.class;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        ApplicationComponent appComponent = KisMainIntents.appComponent;
        AlarmEventInjector.setAntivirusService(this, LazyDependencyFactory.create(appComponent.antivirusServiceProvider));
        // Same injection as the constructor, restoring the providers that deserialization left
        // null.
        AlarmEventInjector.setLicenseController(this, LazyDependencyFactory.create(appComponent.licenseControllerProvider));
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public void run() {
        // The license is checked first; when scanning is not allowed, run returns without any
        // other effect.
        if (((LicenseManager) this.mLicenseController.get()).licenseInfo.isActionAllowed(LicensedAction.AntivirusScan)) {
            AntivirusImpl.getInstance();
            // Second gate: even with a valid license, no scan starts while CoreUtils.enabled is
            // false.
            if (CoreUtils.enabled) {
                ManualScanViewModel shared = ScanStateUpdater.instance;
                ((AntivirusScanManager) this.mAntivirusService.get()).startScan(AntivirusScanType.Full, File.separator, ScanInitiatorType.ScheduleScan);
            }
        }
    }

    /**
     * Returns true, marking this scheduled scan as an event that needs a wake-up in Doze.
     */
    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public boolean needWakeUpInDoze() {
        return true;
    }
}
