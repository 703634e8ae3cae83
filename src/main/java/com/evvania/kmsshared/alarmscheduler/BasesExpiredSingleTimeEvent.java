/*
 * One-time event for the moment the antivirus bases fall due: the constructor schedules it after
 * Utils.getMinutesUntilAvBasesDue() minutes and marks it to run if missed. On run it asks that
 * helper again and, when the value is zero or below, posts a BasesExpired antivirus event through
 * a lazily created event bus provider. It then refreshes a bases status notifier when one is
 * present. The worker recreates the event for WorkManager and reschedules it after the alarm runs.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.io.ObjectInputStream;

import javax.inject.Provider;

import app.alarm.AlarmEventSource;
import app.basesstatus.BasesStatusNotifier;
import app.dependency.LazyDependencyFactory;
import app.di.ComponentHolder;
import app.text.AlarmEventUtils;

import com.evvania.antivirus.AntivirusEventType;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.Utils;

/**
 * Event is launched when Bases expire to update notification area.
 */
public class BasesExpiredSingleTimeEvent extends SingleTimeAlarmEvent {
    private static final long serialVersionUID = 1L;

    /**
     * Both providers are transient and are not serialized. initServices sets the emitter, but this
     * class never assigns mNotification, so it can be null, and run checks for that.
     */
    transient Provider mAntivirusEventEmitter;
    transient Provider mNotification;

    public static class BasesExpiredSingleTimeEventWorker extends Worker implements AlarmEventSource {
        public BasesExpiredSingleTimeEventWorker(Context context, WorkerParameters workerParameters) {
            super(context, workerParameters);
        }

        @Override
        public final AlarmEvent createEvent() {
            return new BasesExpiredSingleTimeEvent();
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

    public BasesExpiredSingleTimeEvent() {
        super(EventType.BasesExpired);
        mRunIfMissed = true;
        initServices();
        // The delay comes from the same helper that run checks again, so a run after a delay of,
        // say, 90 minutes sees a value near 0 and counts the bases as expired.
        scheduleWithDelay(Utils.getMinutesUntilAvBasesDue());
    }

    private void initServices() {
        AlarmEventInjector.setAntivirusEventEmitter(this,
                LazyDependencyFactory.create(ComponentHolder.instance.getComponent().eventBusProvider));
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        // The emitter provider is transient, so it is set again after reading.
        initServices();
    }

    @Override
    public Class<?> getEventWorkerClass() {
        return BasesExpiredSingleTimeEventWorker.class;
    }

    @Override
    public void run() {

        // Despite its name, this holds the minutes value from the same helper the constructor
        // uses; zero or any negative value means the bases have expired.
        int hours = Utils.getMinutesUntilAvBasesDue();
        boolean basesExpired = (hours <= 0);
        if (basesExpired) {
            // notify that bases expired
            ((BaseKesEventRepository) mAntivirusEventEmitter.get()).postEvent(AntivirusEventType.BasesExpired.newEvent());
        }
        // A bases status notifier set through the injector shows the new state.
        if (mNotification != null) {
            ((BasesStatusNotifier) mNotification.get()).refresh();
        }
    }

}
