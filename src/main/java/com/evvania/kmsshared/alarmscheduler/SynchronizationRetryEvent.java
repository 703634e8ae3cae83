/*
 * Retry of a synchronization that finished for lack of internet while on Wi-Fi, tied to the Wi-Fi
 * network id captured when the event is created. On creation and after deserialization it injects
 * its services and registers for sync-state and connectivity changes. A connectivity change that
 * leaves it off that network cancels it, and cancelling removes the listeners. When run, it
 * requests a sync only if the same Wi-Fi network is still connected.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.evvania.App;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.endpoint.sync.FinishReason;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.ConnectivityListener;
import com.evvania.kmsshared.ConnectivityListenerRegistry;
import com.evvania.kmsshared.ConnectivityState;
import com.evvania.kmsshared.ConnectivityStateNotifier;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.kmsshared.NetworkStateListenerImpl;
import com.evvania.kmsshared.settings.Settings;

import app.di.ComponentHolder;
import app.lanvavia.LanvaViaState;
import app.lanvavia.EventBus;
import app.actions.SwitchingEventListener;
import javax.inject.Provider;
import app.alarm.AlarmEventSource;
import app.text.AlarmEventUtils;

import java.io.IOException;
import java.io.ObjectInputStream;

public class SynchronizationRetryEvent extends ConnectionRetryEvent implements ConnectivityListener {
    public static final EventType RETRY_EVENT_TYPE = EventType.RetrySynchronization;
    private static final long serialVersionUID = 3488341895120883051L;
    transient Provider mConnectivityStateNotifier;
    transient Provider mEndpointService;
    transient Provider mLanvaViaStateChangedEventRepository;
    transient Provider mNetworkListener;
    public transient SwitchingEventListener syncStateListener;
    /**
     * Not transient, so a restored event still compares against the network it was created on.
     */
    private final int mWiFiId;

    public static class SynchronizationRetryEventWorker extends Worker implements AlarmEventSource {
        public SynchronizationRetryEventWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new SynchronizationRetryEvent();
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

    public SynchronizationRetryEvent() {
        super(RETRY_EVENT_TYPE);
        App.appComponent.injectSyncRetry(this);
        // Read after injection, because injection is what sets mNetworkListener.
        this.mWiFiId = ((NetworkStateListenerImpl) this.mNetworkListener.get()).getCurrentNetworkId();
        register();
    }

    /**
     * The providers and the sync-state listener are transient, so after reading they are injected
     * and the listeners registered again.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        App.appComponent.injectSyncRetry(this);
        register();
    }

    public static void trySchedule(Settings settings, EventScheduler eventScheduler, LanvaViaState lanvaViaState) {
        boolean completed = settings.getWizardSettings().isCompleted();
        FinishReason reason = lanvaViaState.reason;
        // Scheduling happens only after the wizard is completed, while Wi-Fi is connected (the
        // retry follows that Wi-Fi network), and when the sync finished for lack of internet. A
        // null reason never schedules.
        if (completed && App.appComponent.newSettingsHelper().isWifiConnected() && reason != null && reason.isReasonNoInternet()) {
            // The class lock stops concurrent calls from interleaving the readiness check with
            // scheduling; a new event is scheduled only when cancelRetryIfReady returns true.
            synchronized (SynchronizationRetryEvent.class) {
                if (eventScheduler.cancelRetryIfReady(RETRY_EVENT_TYPE)) {
                    eventScheduler.schedule(new SynchronizationRetryEvent());
                }
            }
        }
    }

    /**
     * True only when Wi-Fi is connected and its current network id equals mWiFiId; for example, a
     * captured id of 5 and a current id of 7 give false.
     */
    public final boolean isNetworkStillAvailable() {
        NetworkStateListenerImpl networkStateMonitor = (NetworkStateListenerImpl) this.mNetworkListener.get();
        if (((NetworkAvailabilityChecker) networkStateMonitor.networkAvailable).isWifiConnected() && this.mWiFiId == ((NetworkStateListenerImpl) this.mNetworkListener.get()).getCurrentNetworkId()) {
            return true;
        }
        return false;
    }

    public final void register() {
        // Each register creates a new listener and keeps it in the field, so unregister removes
        // that same instance.
        this.syncStateListener = new SwitchingEventListener(this, 19);
        ((BaseKesEventRepository) (EventBus) this.mLanvaViaStateChangedEventRepository.get()).addListener(this.syncStateListener);
        ((ConnectivityListenerRegistry) (ConnectivityStateNotifier) this.mConnectivityStateNotifier.get()).addListener(this);
    }

    public final void unregister() {
        // The sync-state listener is removed only if one was created; the connectivity listener is
        // removed in any case.
        if (this.syncStateListener != null) {
            ((BaseKesEventRepository) (EventBus) this.mLanvaViaStateChangedEventRepository.get()).removeListener(this.syncStateListener);
        }
        ((ConnectivityListenerRegistry) (ConnectivityStateNotifier) this.mConnectivityStateNotifier.get()).removeListener(this);
    }

    @Override
    public void cancelSelf() {
        // Runs the parent cancellation first, then drops both listeners.
        super.cancelSelf();
        unregister();
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return SynchronizationRetryEventWorker.class;
    }

    @Override
    public void onCancelled() {
        // On a cancellation notice only the listeners are removed; the event does not cancel
        // itself again here.
        unregister();
    }

    @Override
    public void onConnectivityStateChanged(ConnectivityState connectivityState) {
        // Any connectivity change that leaves no Wi-Fi, or a different network, cancels the retry.
        if (!isNetworkStillAvailable()) {
            cancelSelf();
        }
    }

    @Override
    public void run() {
        // The parent run comes first; the sync request then depends on still being on the same
        // Wi-Fi network.
        super.run();
        if (isNetworkStillAvailable()) {
            ((SyncManager) ((SyncListener) this.mEndpointService.get())).requestSync(false);
        }
    }
}
