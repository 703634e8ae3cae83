package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.alarm.AlarmEventSource;
import app.antivirus.AntivirusBasesUpdater;
import app.antivirus.AntivirusEventRepository;
import app.di.ComponentHolder;
import app.text.AlarmEventUtils;

import com.evvania.App;
import com.evvania.antivirus.AntivirusUpdateError;
import com.evvania.antivirus.AntivirusUpdateReason;
import com.evvania.kmsshared.ConnectivityListener;
import com.evvania.kmsshared.ConnectivityListenerRegistry;
import com.evvania.kmsshared.ConnectivityState;
import com.evvania.kmsshared.settings.Settings;

import java.io.IOException;
import java.io.ObjectInputStream;

import javax.inject.Provider;

/**
 * Retries an antivirus bases update that failed for lack of internet: every few minutes, and at
 * once when the connection comes back, until an update could be started or the tries run out.
 */
public class BasesUpdateRetryEvent extends ConnectionRetryEvent implements ConnectivityListener {
    public static final EventType RETRY_EVENT_TYPE = EventType.RetryBasesUpdate;
    private static final long serialVersionUID = 1L;

    /** Tries before the retry gives up. */
    static final int MAX_TRY_COUNT = 12;

    transient Provider mBasesUpdater;
    transient Provider mConnectivityStateNotifier;
    transient Provider mNetworkListener;
    transient AntivirusEventRepository mAntivirusEventRepository;

    /** The reason of the update that failed; the retry runs with the same one. */
    private final AntivirusUpdateReason mReason;

    public static class BasesUpdateRetryEventWorker extends Worker implements AlarmEventSource {
        public BasesUpdateRetryEventWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new BasesUpdateRetryEvent(AntivirusUpdateReason.Scheduled);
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

    public BasesUpdateRetryEvent(AntivirusUpdateReason reason) {
        super(RETRY_EVENT_TYPE, MAX_TRY_COUNT, DEFAULT_RETRY_PERIOD_MINUTES);
        this.mReason = reason != null ? reason : AntivirusUpdateReason.Scheduled;
        inject();
        register();
    }

    /** The providers are transient, so a restored event takes them and its listener again. */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        inject();
        register();
    }

    private void inject() {
        AlarmEventInjector.setBasesUpdater(this, App.appComponent.basesUpdaterProvider);
        AlarmEventInjector.setConnectivityStateNotifier(this, App.appComponent.connectivityStateNotifierProvider);
        AlarmEventInjector.setAntivirusEventRepository(this, App.appComponent.antivirusEventRepositoryProvider.get());
    }

    /**
     * Schedules a retry after an update that failed for lack of internet, once the wizard is
     * done. A pending retry that has not tried yet is kept instead.
     */
    public static void trySchedule(Settings settings, EventScheduler eventScheduler, AntivirusUpdateError error, AntivirusUpdateReason reason) {
        if (error != AntivirusUpdateError.NoInternet || !settings.getWizardSettings().isCompleted()) {
            return;
        }
        synchronized (BasesUpdateRetryEvent.class) {
            if (eventScheduler.cancelRetryIfReady(RETRY_EVENT_TYPE)) {
                eventScheduler.schedule(new BasesUpdateRetryEvent(reason));
            }
        }
    }

    public final void register() {
        ((ConnectivityListenerRegistry) this.mConnectivityStateNotifier.get()).addListener(this);
    }

    public final void unregister() {
        ((ConnectivityListenerRegistry) this.mConnectivityStateNotifier.get()).removeListener(this);
    }

    @Override
    public void cancelSelf() {
        super.cancelSelf();
        unregister();
    }

    @Override
    public void onCancelled() {
        unregister();
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return BasesUpdateRetryEventWorker.class;
    }

    /** Back online: the retry runs now instead of at its next time. */
    @Override
    public void onConnectivityStateChanged(ConnectivityState connectivityState) {
        if (connectivityState != null && connectivityState.isConnected() && !mCancelled) {
            run();
        }
    }

    /**
     * Starts the update and ends this retry: the update that now runs schedules a new retry
     * itself if it fails for lack of internet again. A start refused for want of a licence for
     * updates ends the retry as well.
     */
    @Override
    public void run() {
        super.run();
        ((AntivirusBasesUpdater) this.mBasesUpdater.get()).startUpdate(null, mReason);
        cancelSelf();
    }
}
