/*
 * One-shot alarm that runs a full antivirus scan one day after the last database update, if the
 * license allows scanning. The settings and the two lazy providers are transient. initServices
 * fills them from the application component in the constructor and again in readObject, since
 * deserialization leaves them null. run checks the license manager first and starts the scan only
 * when the AntivirusScan action is allowed. The nested worker is the WorkManager entry point that
 * runs the alarm through the shared scheduler.
 */
package com.evvania.kmsshared.alarmscheduler;

import app.di.ComponentHolder;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.dependency.LazyDependencyFactory;

import app.antivirus.AntivirusScanManager;
import antivirus.AntivirusService;
import app.core3.ApplicationComponent;
import app.license.LicenseController;
import app.license.LicenseManager;

import app.text.AlarmEventUtils;

import app.alarm.AlarmEventSource;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvania.antivirus.scan.AntivirusScanType;
import com.evvania.antivirus.scan.ScanInitiatorType;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.licensing.LicensedAction;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ScanAfterUpdateEvent extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1;
    /**
     * run casts this provider's get() to AntivirusScanManager and mLicenseController's to
     * LicenseManager, so the providers built in initServices must yield those types.
     */
    transient Provider<?> mAntivirusService;
    transient Provider<?> mLicenseController;
    transient SettingsProvider mSettingsProvider;

    public static class ScanAfterUpdateEventWorker extends Worker implements AlarmEventSource {
        public ScanAfterUpdateEventWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override // worker.PeriodicEventWorkerHost
        public final AlarmEvent createEvent() {
            return new ScanAfterUpdateEvent();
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

    public ScanAfterUpdateEvent() {
        // initServices must run first, because the next line reads mSettingsProvider.
        super(EventType.Scan);
        initServices();
        // For example, a last update at time T gives a fire time of T plus 86,400,000 ms.
        this.mNextDate = new Date(this.mSettingsProvider.getUpdateSettings().getLastUpdateTime() + TimeUnit.DAYS.toMillis(1));
    }

    public final void initServices() {
        ApplicationComponent component = ComponentHolder.instance.getComponent();
        ApplicationComponent componentProvider = ComponentHolder.instance.getComponent();
        ServiceProvider serviceProvider = new ServiceProvider(componentProvider, 3);
        ServiceProvider serviceProvider2 = new ServiceProvider(component, 4);
        SettingsProvider settingsProvider = component.getSettingsProvider();
        // A null settings provider fails here with a NullPointerException.
        Preconditions.checkNotNull(settingsProvider);
        this.mSettingsProvider = settingsProvider;
        // The provider built with argument 3 becomes the antivirus service and the one built with
        // 4 becomes the license controller; run relies on this pairing.
        this.mAntivirusService = LazyDependencyFactory.create(serviceProvider);
        this.mLicenseController = LazyDependencyFactory.create(serviceProvider2);
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return ScanAfterUpdateEventWorker.class;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        // Restores the transient services that default deserialization left null.
        initServices();
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public void run() {
        // The scan is Full, starts at the path File.separator and is tagged with ScheduleScan as
        // its initiator.
        if (((LicenseManager) this.mLicenseController.get()).licenseInfo.isActionAllowed(LicensedAction.AntivirusScan)) {
            ((AntivirusScanManager) this.mAntivirusService.get()).startScan(AntivirusScanType.Full, File.separator, ScanInitiatorType.ScheduleScan);
        }
    }
}
