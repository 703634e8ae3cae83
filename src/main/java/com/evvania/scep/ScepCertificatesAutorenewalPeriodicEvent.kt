/*
 * Runs a daily periodic alarm event that renews SCEP certificates in the background on an IO
 * coroutine. Its transient dependencies are rebuilt from the app's Dagger component both when the
 * event is constructed and when it is deserialized. A nested WorkManager worker gets the alarm
 * scheduler, runs alarms through it and reschedules this event after each run.
 */
package com.evvania.scep

import alarms.rescheduleEvent
import alarms.runAlarm
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.EventType
import com.evvania.kmsshared.alarmscheduler.PeriodicEvent
import com.evvania.scep.domain.ScepCertificateInteractor
import dagger.Lazy
import dagger.internal.DoubleCheck
import app.di.ComponentHolder.daggerComponentsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.log.AppLog as Logger
import app.antivirus.ComponentSwitchingProvider as SwitchingProvider
import app.alarm.AlarmEventSource as PeriodicEventWorkerHost
import java.io.IOException
import java.io.ObjectInputStream

class ScepCertificatesAutorenewalPeriodicEvent(
    scheduledTime: Long
) : PeriodicEvent(
    EventType.ScepCertificatesAutorenewal,
    PeriodicEvent.Period.Daily,
    scheduledTime,
    0
) {

    companion object {

        private val TAG = "ScepCertificatesAutorenewalPeriodicEvent"

        /**
         * A fixed serialVersionUID keeps previously serialized events readable after the class
         * changes.
         */
        private const val serialVersionUID = 6890976291260098531L
    }

    /**
     * Transient fields are skipped by serialization, so they must be filled in again after an
     * event is read back.
     */
    @Transient
    lateinit var scepCertificateInteractor: Lazy<ScepCertificateInteractor>

    @Transient
    lateinit var dispatcher: CoroutineDispatcher

    @Transient
    private lateinit var scope: CoroutineScope

    init {
        initDependencies()
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(
        ois: ObjectInputStream
    ) {
        // Non-transient fields are restored first; the constructor and init block do not run
        // during Java deserialization, hence the explicit initDependencies call.
        ois.defaultReadObject()
        initDependencies()
    }

    // Transient dependencies are resolved again after construction and after deserialization
    private fun initDependencies() {
        val appComponent = daggerComponentsProvider.getAppComponent()
        // DoubleCheck.lazy defers creating the interactor until the first get() and returns that
        // same instance afterwards.
        scepCertificateInteractor = DoubleCheck.lazy(SwitchingProvider(appComponent, 25)) as Lazy<ScepCertificateInteractor>
        dispatcher = appComponent.dispatchersModule.io()
        scope = CoroutineScope(dispatcher)
    }

    override fun run() {
        // run returns at once; renewal continues asynchronously, and any failure is caught and
        // logged instead of reaching the scope.
        scope.launch {
            runCatching {
                scepCertificateInteractor.get().renewScepCertificatesIfNeeded()
            }.onFailure { e ->
                Logger.error(TAG, e)
            }
        }
    }

    override fun getEventWorkerClass(): Class<*> {
        return ScepCertificatesAutorenewalPeriodicEventWorker::class.java
    }

    class ScepCertificatesAutorenewalPeriodicEventWorker(
        context: Context,
        workerParameters: WorkerParameters
    ) : Worker(context, workerParameters),
        PeriodicEventWorkerHost {

        override fun createEvent(): AlarmEvent {
            // Each call creates a new event scheduled at the current time.
            return ScepCertificatesAutorenewalPeriodicEvent(System.currentTimeMillis())
        }

        override fun onEventRun(
            eventScheduler: EventScheduler,
            alarmEvent: AlarmEvent
        ) {
            // Rescheduling after each run keeps the event repeating daily.
            rescheduleEvent(eventScheduler, alarmEvent)
        }

        override fun doWork(): ListenableWorker.Result {
            val eventScheduler = daggerComponentsProvider.getAppComponent().getAlarmScheduler()
            runAlarm(eventScheduler)
            // Success is reported whenever runAlarm returns normally.
            return ListenableWorker.Result.success()
        }
    }
}
