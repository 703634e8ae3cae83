/*
 * Defines a one-time alarm of type LicenseExpired; when it fires, it asks the license manager to
 * update the license state. Its collaborators are transient and are taken from the application
 * component in both the constructor and readObject, so a deserialized event receives them again
 * through SchedulerFieldInjector. When asked to schedule, it loads the stored license under a lock
 * on LicenseExpiryCalculator, asks the calculator for a delay, and schedules itself that many
 * minutes ahead. The nested worker runs alarms of this class when the work system starts it.
 */
package com.evvania.endpoint.license;

import app.antivirus.ServiceFactory;

import app.license.LicenseManager;
import app.license.LicenseController;

import android.content.Context;

import androidx.work.ListenableWorker.Result;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvania.kmsshared.alarmscheduler.AlarmEvent;
import com.evvania.kmsshared.alarmscheduler.EventScheduler;
import com.evvania.kmsshared.alarmscheduler.EventType;
import com.evvania.kmsshared.alarmscheduler.SingleTimeAlarmEvent;
import com.evvania.kmsshared.settings.SettingsProvider;

import app.time.DateProvider;
import app.time.SystemDateProvider;

import app.text.AlarmEventUtils;

import dagger.internal.Preconditions;

import app.di.ComponentHolder;

import javax.inject.Provider;

import app.dependency.LazyDependencyFactory;

import app.core3.ApplicationComponent;

import app.clock.SettingsProvider2;

import app.alarm.AlarmEventSource;

import java.io.IOException;
import java.io.ObjectInputStream;

public class EeLicenseScheduler extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1;
    /**
     * These fields are not serialized, so they must be injected after construction or
     * deserialization before run or scheduling uses them.
     */
    transient Provider<LicenseController> mLicenseController;
    transient LicenseRepository mLicenseRepository;
    transient SettingsProvider mSettings;
    transient DateProvider mDateProvider;
    transient SettingsProvider2 mTimeHelper;

    /**
     * getEventWorkerClass names this class as the worker for this event.
     */
    public static class EeLicenseSchedulerWorker extends Worker implements AlarmEventSource {
        public EeLicenseSchedulerWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }


        @Override
        public final AlarmEvent createEvent() {
            // Creates an event without scheduling it, because the flag passed to the constructor
            // is false.
            return new EeLicenseScheduler(false, null);
        }

        @Override
        public final void onEventRun(EventScheduler eventScheduler, AlarmEvent alarmEvent) {
            AlarmEventUtils.rescheduleEvent(eventScheduler, alarmEvent);
        }

        @Override
        public final Result doWork() {
            ApplicationComponent applicationComponent = ComponentHolder.appRegistry.getComponent();
            // Runs the alarm through the application's alarm scheduler, then reports success to
            // WorkManager.
            AlarmEventUtils.runAlarm(this, applicationComponent.getAlarmScheduler());
            return Result.success();
        }
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        // Restores the serialized fields first, then repeats the constructor's injection, because
        // transient fields come back null.
        objectInputStream.defaultReadObject();
        ApplicationComponent applicationComponent = ComponentHolder.appRegistry.getComponent();
        ServiceFactory appProtectionInteractor = new ServiceFactory(applicationComponent, 11);
        SettingsProvider settingsProvider = applicationComponent.getSettingsProvider();
        Preconditions.checkNotNull(settingsProvider);
        SchedulerFieldInjector.setSettings(this, settingsProvider);
        SchedulerFieldInjector.setLicenseController(this, LazyDependencyFactory.create(appProtectionInteractor));
        SchedulerFieldInjector.setLicenseRepository(this, (app.license.LicenseStorage) applicationComponent.newFeatureChecker());
        SchedulerFieldInjector.setDateProvider(this, new SystemDateProvider());
        SchedulerFieldInjector.setTimeHelper(this, applicationComponent.newTimeHelper());
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return EeLicenseSchedulerWorker.class;
    }

    /**
     * Requires mLicenseController to be set, and the object it provides must be a LicenseManager.
     */
    @Override
    public void run() {
        ((LicenseManager) this.mLicenseController.get()).updateLicenseState();
    }

    public EeLicenseScheduler() {
        // The default constructor schedules the check immediately.
        this(true);
    }

    public EeLicenseScheduler(boolean schedule) {
        super(EventType.LicenseExpired);
        // Stays 0 unless the calculator returns a positive delay.
        int delayMinutes = 0;
        ApplicationComponent simpleAppComponent = ComponentHolder.appRegistry.getComponent();
        ServiceFactory appProtectionInteractor = new ServiceFactory(simpleAppComponent, 11);
        SettingsProvider settingsProvider = simpleAppComponent.getSettingsProvider();
        Preconditions.checkNotNull(settingsProvider);
        SchedulerFieldInjector.setSettings(this, settingsProvider);
        SchedulerFieldInjector.setLicenseController(this, LazyDependencyFactory.create(appProtectionInteractor));
        SchedulerFieldInjector.setLicenseRepository(this, (app.license.LicenseStorage) simpleAppComponent.newFeatureChecker());
        SchedulerFieldInjector.setDateProvider(this, new SystemDateProvider());
        SchedulerFieldInjector.setTimeHelper(this, simpleAppComponent.newTimeHelper());
        if (schedule) {
            SettingsProvider settings = this.mSettings;
            LicenseRepository licenseRepository = this.mLicenseRepository;
            DateProvider dateProvider = this.mDateProvider;
            SettingsProvider2 timeHelper = this.mTimeHelper;
            LicenseExpiryCalculator licenseExpiryCalculator;
            // Loading the license and building the calculator happen under the class lock, so this
            // code and any other code locking the same class take turns. loadLicense may also
            // write the license back.
            synchronized (LicenseExpiryCalculator.class) {
                LicenseData loadLicense = LicenseExpiryCalculator.loadLicense(settings, licenseRepository);
                licenseExpiryCalculator = new LicenseExpiryCalculator(loadLicense, dateProvider, timeHelper);
            }
            // Example: a non-trial license with 10 days left gives (10 - 7) * 1440 = 4320 minutes.
            // A result of -1 or 0 leaves delayMinutes at 0.
            int computeDelayMinutes = licenseExpiryCalculator.computeDelayMinutes();
            if (computeDelayMinutes > 0) {
                delayMinutes = computeDelayMinutes;
            }
            // Without a positive delay the check runs again after one day.
            scheduleWithDelay(delayMinutes == 0 ? 1440 : delayMinutes);
        }
    }

    public EeLicenseScheduler(boolean schedule, SchedulerMarker marker) {
        // Ignores the marker and behaves like the one-argument constructor.
        this(schedule);
    }
}
