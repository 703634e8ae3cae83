/*
 * A one-shot alarm that, when it fires, asks the app's license checker to check the license with
 * the INTERNAL reason. The constructor turns its millisecond argument into a whole-minute delay.
 * The nested worker recreates the event and runs it through AlarmEventUtils with the app's alarm
 * scheduler.
 */
package com.evvania.kmsshared.alarmscheduler

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.text.AlarmEventUtils
import com.evvania.licensing.LicenseController
import app.di.ComponentHolder
import app.license.LicenseChecker
import app.alarm.AlarmEventSource as PeriodicEventWorkerHost
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Date
import java.util.concurrent.TimeUnit

class LicenseActivateEvent(time: Long) : SingleTimeAlarmEvent(EventType.Activation2Refresh) {
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(objectInputStream: ObjectInputStream) {
        // Only default fields are restored. run fetches the license checker from the component
        // each time, so no transient state needs rebuilding.
        objectInputStream.defaultReadObject()
    }

    init {
        // Truncates to whole minutes, so 150000 ms schedules 2 minutes and anything under 60000 ms
        // gives 0.
        scheduleWithDelay(TimeUnit.MILLISECONDS.toMinutes(time).toInt())
    }

    override fun run() {
        (ComponentHolder.daggerComponentsProvider.getAppComponent().licenseCheckerProvider.get() as LicenseChecker)
            .checkLicense(LicenseController.Reason.INTERNAL)
    }

    override fun getEventWorkerClass(): Class<*> {
        return LicenseActivateEventWorker::class.java
    }

    class LicenseActivateEventWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters), PeriodicEventWorkerHost {
        override fun createEvent(): AlarmEvent {
            return LicenseActivateEvent(Date().getTime())
        }

        override fun onEventRun(eventScheduler: EventScheduler, alarmEvent: AlarmEvent) {
            AlarmEventUtils.rescheduleEvent(eventScheduler, alarmEvent)
        }

        override fun doWork(): Result {
            AlarmEventUtils.runAlarm(this, ComponentHolder.daggerComponentsProvider.getAppComponent().getAlarmScheduler())
            return Result.success()
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
