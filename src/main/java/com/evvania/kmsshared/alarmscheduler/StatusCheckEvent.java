/*
 * Hourly check of the device protection status that requests an endpoint sync when the computed
 * status differs from what was last sent. If the SDK is initialized, run reports at once.
 * Otherwise it registers a listener once and waits. onSdkEvent, on an AccessibilityController
 * event, then reports, removes the listener and clears the flag. The collaborators are transient
 * and injected by appComponent.injectStatusCheck in both the constructor and readObject.
 * mIsRegistered is serialized, so readObject re-adds a listener for an event saved while it was
 * waiting.
 */
package com.evvania.kmsshared.alarmscheduler;

import app.di.ComponentHolder;

import javax.inject.Provider;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.sdk.SdkFacade;

import app.text.AlarmEventUtils;

import app.alarm.AlarmEventSource;

import com.dorrarex.kts.antitheft.GpsStateNotifier;
import com.dorrarex.viewmodel.ProtectionStatusEventListener;
import com.evvania.KisMainIntents;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.events.EventFilter;
import com.evvania.events.ProtectionEvent;
import com.evvania.events.AccessibilityController;
import com.evvania.kmsshared.settings.SecurityCenterDeviceDisplaySettingsSection;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.permissions.PermissionListener;

import alvebex.CloudCheckProvider;
import app.state.AppState;
import agreement.AgreementListener;
import statuses.DeviceStatusLimitations;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;

public class StatusCheckEvent extends PeriodicEvent {
    private static final long serialVersionUID = 7920447573821371547L;
    public transient ProtectionStatusEventListener listener;
    public transient Context mContext;
    public transient Provider<SyncListener> mEndpointService;
    public transient Provider<AgreementListener> mGdprAgreementsInteractor;
    public transient Provider<GpsStateNotifier> mGpsStateNotifier;
    /**
     * true means a listener has been added and the AccessibilityController event has not yet
     * arrived. It is volatile so that a write in run or onSdkEvent is visible to other threads.
     */
    private volatile boolean mIsRegistered;
    public transient Provider<CloudCheckProvider> mKsnAvailabilityController;
    public transient Provider<PermissionListener> mPermissionChecker;
    public transient Provider<ProtectionEvent> mSdkEventRepository;
    public transient Settings mSettings;
    public transient Provider<AppState> mWebFilterAgreementInteractor;

    public static class StatusCheckEventWorker extends Worker implements AlarmEventSource {
        public StatusCheckEventWorker(Context appContext, WorkerParameters workerParams) {
            super(appContext, workerParams);
        }

        @Override // worker.PeriodicEventWorkerHost
        public final AlarmEvent createEvent() {
            // The creation time becomes mTime, so its GMT minute and second set the slot within
            // each hour. In a zone with a whole-hour offset, an event created at 10:17:42 first
            // fires at 11:17:42, because the slot in the current hour is not after now.
            return new StatusCheckEvent(new Date().getTime());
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

    public StatusCheckEvent(long j) {
        // Day 0 is passed because the day is used only by weekly events.
        super(EventType.StatusCheck, Period.Hourly, j, 0);
        KisMainIntents.appComponent.injectStatusCheck(this);
    }

    public static void onSdkEvent(StatusCheckEvent statusCheckEvent, EventFilter eventFilter) {
        // Any other SDK event is ignored and leaves the listener registered.
        if (eventFilter instanceof AccessibilityController) {
            statusCheckEvent.reportStatusIfChanged();
            ProtectionStatusEventListener protectionStatusEventListener = statusCheckEvent.listener;
            if (protectionStatusEventListener != null) {
                statusCheckEvent.mSdkEventRepository.get().removeListener(protectionStatusEventListener);
            }
            // Cleared so that a later run can register again if the SDK is still not initialized.
            statusCheckEvent.mIsRegistered = false;
        }
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return StatusCheckEventWorker.class;
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        KisMainIntents.appComponent.injectStatusCheck(this);
        // The listener itself is transient, so a saved event that was waiting gets a fresh
        // listener here.
        if (this.mIsRegistered) {
            this.listener = new ProtectionStatusEventListener(this, 1);
            this.mSdkEventRepository.get().addListener(this.listener);
        }
    }

    @Override // com.evvania.kmsshared.alarmscheduler.AlarmEvent
    public void run() {
        if (SdkFacade.initialized) {
            reportStatusIfChanged();
        } else if (!this.mIsRegistered) {
            this.listener = new ProtectionStatusEventListener(this, 1);
            this.mSdkEventRepository.get().addListener(this.listener);
            this.mIsRegistered = true;
        }
    }

    public final void reportStatusIfChanged() {
        // Builds the current limitations from the context, the settings and the injected
        // providers.
        DeviceStatusLimitations limitations = DeviceStatusLimitations.computeLimitations(this.mContext, this.mSettings, this.mKsnAvailabilityController.get(), this.mWebFilterAgreementInteractor.get(), this.mGdprAgreementsInteractor.get(), this.mGpsStateNotifier.get(), this.mPermissionChecker.get());
        SecurityCenterDeviceDisplaySettingsSection securityCenterDeviceDisplaySettings = this.mSettings.getSecurityCenterDeviceDisplaySettings();
        // A change in either the severity or the set of statuses, compared with the last-sent
        // values in settings, triggers requestSync(false).
        if (limitations.severity != securityCenterDeviceDisplaySettings.getLastSentSeverity() || !limitations.statuses.equals(securityCenterDeviceDisplaySettings.getLastSentStatuses())) {
            ((SyncManager) this.mEndpointService.get()).requestSync(false);
        }
    }
}
