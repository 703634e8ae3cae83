/*
 * Periodic synchronization event that works out when the next sync is due from the stored
 * last-sync time, the sync period and a first-try window after the wizard. When run, it asks the
 * sync manager for a sync if the roaming rules allow it. Its service fields are transient: the app
 * component fills them in the constructor and again after deserialization. A nested WorkManager
 * worker rebuilds the event without recomputing its time, runs it through the alarm scheduler, and
 * reschedules it after each run.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenvevel.featureflags.FeatureFlags;
import com.evvania.App;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.settings.AdministrationSettingsSection;
import com.evvania.kmsshared.settings.Settings;

import app.di.ComponentHolder;
import app.featureflags.FeatureFlagChecker;
import javax.inject.Provider;
import app.alarm.AlarmEventSource;
import app.text.AlarmEventUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SynchronizationPeriodicEvent extends AlarmEvent {
    /**
     * Three hours (10,800,000 ms) after the first sync try that follows the wizard; within this
     * time updateNextTime cuts the period to 15 minutes.
     */
    public static final long FIRST_TRY_WINDOW_MILLIS = TimeUnit.HOURS.toMillis(3);
    /**
     * Sixty minutes, the cap on the period after a failed sync, so a 360-minute setting becomes
     * 60.
     */
    public static final int FAILED_SYNC_PERIOD_MINUTES = (int) TimeUnit.HOURS.toMinutes(1);
    private static final long serialVersionUID = 1;
    transient Settings mSettings;
    transient Provider mEndpointService;
    transient SyncPreferencesHolder mSynchronizationEventPreferences;
    transient FeatureFlagChecker mFeatureFlagsConfig;

    /**
     * The transient services are not written with the event, so they are injected again before the
     * restored event is used.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        App.appComponent.injectSyncPeriodic(this);
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return SynchronizationPeriodicEventWorker.class;
    }

    @Override
    public void run() {
        // A sync is requested only when no security center address is set and the device is either
        // not roaming or has roaming sync allowed; roaming with roaming sync off does nothing.
        boolean deviceInRoaming = this.mSettings.getGeneralSettings().isDeviceInRoaming();
        boolean syncInRoamingEnabled = this.mSettings.getAdministrationSettings().isSyncInRoamingEnabled();
        boolean noSecurityCenterAddress = !((SyncManager) ((SyncListener) this.mEndpointService.get())).hasSecurityCenterAddress();
        if ((!deviceInRoaming || syncInRoamingEnabled) && noSecurityCenterAddress) {
            ((SyncManager) ((SyncListener) this.mEndpointService.get())).requestSync(false);
        }
    }

    @Override
    public boolean updateNextTime(boolean forced) {
        // With a security center address set, the next time is not recomputed and false is
        // returned, so mNextDate keeps its value.
        if (((SyncManager) ((SyncListener) this.mEndpointService.get())).hasSecurityCenterAddress()) {
            return false;
        }
        AdministrationSettingsSection administrationSettings = this.mSettings.getAdministrationSettings();
        long currentTimeMillis = System.currentTimeMillis();
        long lastSyncTime = administrationSettings.getLastSyncTime();
        boolean isLastSyncSuccessful = administrationSettings.isLastSyncSuccessful();
        boolean inFirstTryWindow = false;
        // The first-try window applies only if the first try time is set (non-zero), the endpoint
        // settings are not user defined, the failure flag is clear and no sync has succeeded yet.
        if (((SyncManager) ((SyncListener) this.mEndpointService.get())).getEndpointStateController().getState().isNotUserDefined() && this.mSettings.getAdministrationSettings().getFirstSyncTryTimeAfterWizardWithInternet() != 0 && !this.mSettings.getAdministrationSettings().isTooManySecurityCenterConnectionFails() && !((SyncManager) ((SyncListener) this.mEndpointService.get())).hasSuccessfulSync()) {
            // Short period while the first connection attempts after the wizard are still within the time window
            if (System.currentTimeMillis() - this.mSettings.getAdministrationSettings().getFirstSyncTryTimeAfterWizardWithInternet() < FIRST_TRY_WINDOW_MILLIS) {
                inFirstTryWindow = true;
            } else {
                // Once the window has passed, the failure flag is committed, so later calls skip
                // the window branch.
                this.mSettings.getAdministrationSettings().edit().setTooManySecurityCenterConnectionFails(true).commit();
            }
        }
        // Example: outside the window, a 240-minute period and a failed last sync give min(240,
        // 60) = 60 minutes; inside the window the period is 15 whatever the settings hold.
        int syncPeriod;
        if (inFirstTryWindow) {
            syncPeriod = 15;
        } else {
            syncPeriod = administrationSettings.getSyncPeriod();
            if (!isLastSyncSuccessful) {
                syncPeriod = Math.min(syncPeriod, FAILED_SYNC_PERIOD_MINUTES);
            }
        }
        // A zero or future last-sync time, as after a clock change, is replaced by now and saved
        // without an event, so the next date becomes now plus the period.
        if (lastSyncTime == 0 || currentTimeMillis < lastSyncTime) {
            lastSyncTime = currentTimeMillis;
            administrationSettings.edit().setLastSyncTime(currentTimeMillis).commitWithoutEvent();
        }
        this.mNextDate = new Date(lastSyncTime + TimeUnit.MINUTES.toMillis(syncPeriod));
        // A due time already in the past moves to one minute from now; for example, a last sync 3
        // hours ago with a 60-minute period gives now + 1 minute.
        if (this.mNextDate.getTime() < currentTimeMillis) {
            this.mNextDate.setTime(currentTimeMillis + TimeUnit.MINUTES.toMillis(1L));
        }
        // When this feature flag is off, the next date is also kept in preferences; a stored 0
        // reads as no date, and the new date is written only when it differs from the stored one.
        if (!this.mFeatureFlagsConfig.isEnabled(FeatureFlags.FEATURE_5843514_WORK_MANAGER)) {
            Date date = this.mNextDate;
            long savedNextSyncTime = ((SynchronizationDatePreferences) this.mSynchronizationEventPreferences).preferences.getLong("next_synchronization_date", 0L);
            if (!date.equals(savedNextSyncTime == 0L ? null : new Date(savedNextSyncTime))) {
                SyncPreferencesHolder syncPreferencesHolder = this.mSynchronizationEventPreferences;
                Date date2 = this.mNextDate;
                ((SynchronizationDatePreferences) syncPreferencesHolder).saveNextSyncDate(date2);
            }
        }
        return true;
    }

    public SynchronizationPeriodicEvent() {
        this(true);
    }

    /**
     * Passing false skips computing the next time; the worker's createEvent uses this when it
     * rebuilds the event.
     */
    public SynchronizationPeriodicEvent(boolean updateTime) {
        super(EventType.Synchronization);
        App.appComponent.injectSyncPeriodic(this);
        if (updateTime) {
            updateNextTime(false);
        }
    }

    /**
     * doWork passes the worker and the app's alarm scheduler to AlarmEventUtils.runAlarm and
     * returns success once that call returns; onEventRun hands the event to
     * AlarmEventUtils.rescheduleEvent.
     */
    public static class SynchronizationPeriodicEventWorker extends Worker implements AlarmEventSource {
        public SynchronizationPeriodicEventWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new SynchronizationPeriodicEvent(false);
        }

        @Override
        public final void onEventRun(EventScheduler eventScheduler, AlarmEvent alarmEvent) {
            AlarmEventUtils.rescheduleEvent(eventScheduler, alarmEvent);
        }

        @Override
        public final androidx.work.ListenableWorker.Result doWork() {
            AlarmEventUtils.runAlarm(this, ComponentHolder.instance.getComponent().getAlarmScheduler());
            return androidx.work.ListenableWorker.Result.success();
        }
    }

    @Override
    public boolean needWakeUpInDoze() {
        return true;
    }
}
