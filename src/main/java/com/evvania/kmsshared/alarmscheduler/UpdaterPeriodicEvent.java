/*
 * Scheduled antivirus database update that runs daily or weekly at the time and day taken from the
 * update settings. Running it starts the scheduled update with the event itself as the thread
 * listener. When handed the update thread, it waits a bounded time and stops a thread that is
 * still running. It then cancels the notification and schedules a BasesExpiredSingleTimeEvent. Its
 * three lazy providers are transient and are set both in the constructor and after
 * deserialization.
 */
package com.evvania.kmsshared.alarmscheduler;

import app.antivirus.AntivirusBasesUpdater;
import app.core3.ApplicationComponent;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import background.work.ServiceWorkerBridge;

import com.evvania.App;
import com.evvania.kmsshared.settings.AntivirusSettings;
import com.evvania.kmsshared.settings.SchedulePeriod;
import com.evvania.kmsshared.settings.SettingsProvider;

import app.di.ComponentHolder;
import app.dependency.LazyDependencyFactory;
import javax.inject.Provider;
import app.alarm.AlarmEventSource;
import app.text.AlarmEventUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.concurrent.TimeUnit;

public class UpdaterPeriodicEvent extends PeriodicEvent implements ThreadCreationListener {
    /**
     * Five minutes (300,000 ms), the longest onThreadCreated waits for the update thread.
     */
    public static final long THREAD_JOIN_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(5);
    private static final long serialVersionUID = 1;
    transient Provider mBasesUpdater;
    transient Provider mNotification;
    transient Provider mScheduler;

    /**
     * createEvent rebuilds the event from the current update settings each time it is called.
     */
    public static class UpdaterPeriodicEventWorker extends Worker implements AlarmEventSource {
        public UpdaterPeriodicEventWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new UpdaterPeriodicEvent(ComponentHolder.instance.getComponent().getSettingsProvider());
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

    public UpdaterPeriodicEvent(SettingsProvider settingsProvider) {
        // A Daily schedule period maps to the daily period and any other value to weekly; the day
        // goes through akSchedDayToCalendar before it is passed on.
        super(EventType.Update, settingsProvider.getUpdateSettings().getScheduledUpdatePeriod() == SchedulePeriod.Daily ? PeriodicEvent.Period.Daily : PeriodicEvent.Period.Weekly, settingsProvider.getUpdateSettings().getScheduledUpdateTime(), AntivirusSettings.akSchedDayToCalendar(settingsProvider.getUpdateSettings().getScheduledUpdateDay()));
        ApplicationComponent applicationComponent = App.appComponent;
        AlarmEventInjector.setBasesUpdater(this, LazyDependencyFactory.create(applicationComponent.basesUpdaterProvider));
        AlarmEventInjector.setScheduler(this, LazyDependencyFactory.create(applicationComponent.schedulerProvider));
        AlarmEventInjector.setNotification(this, LazyDependencyFactory.create(applicationComponent.updateSchedulerProvider));
        this.mEventPriority = 1;
    }

    /**
     * The providers are transient, so the same three are wired again after reading.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        ApplicationComponent applicationComponent = App.appComponent;
        AlarmEventInjector.setBasesUpdater(this, LazyDependencyFactory.create(applicationComponent.basesUpdaterProvider));
        AlarmEventInjector.setScheduler(this, LazyDependencyFactory.create(applicationComponent.schedulerProvider));
        AlarmEventInjector.setNotification(this, LazyDependencyFactory.create(applicationComponent.updateSchedulerProvider));
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return UpdaterPeriodicEventWorker.class;
    }

    /**
     * Whatever state the thread is in, the method ends by cancelling the notification and
     * scheduling a BasesExpiredSingleTimeEvent.
     */
    @Override
    public void onThreadCreated(Thread thread) {
        // A null or already finished thread skips the wait; an interrupt during the join is
        // swallowed and the alive check runs at once.
        if (thread != null && thread.isAlive()) {
            try {
                thread.join(THREAD_JOIN_TIMEOUT_MILLIS, 0);
            } catch (InterruptedException unused) {
            }
            // If the thread is still alive after the wait, it is interrupted and the current
            // update is cancelled through the bases updater.
            if (thread.isAlive()) {
                thread.interrupt();
                ((AntivirusBasesUpdater) this.mBasesUpdater.get()).cancelCurrentUpdate();
            }
        }
        ((ServiceWorkerBridge) this.mNotification.get()).cancel();
        ((EventScheduler) this.mScheduler.get()).schedule(new BasesExpiredSingleTimeEvent());
    }

    /**
     * Hands this event to the updater as the ThreadCreationListener for the scheduled update.
     */
    @Override
    public void run() {
        ((AntivirusBasesUpdater) this.mBasesUpdater.get()).runScheduledUpdate(this);
    }

    @Override
    public boolean needWakeUpInDoze() {
        return true;
    }
}
