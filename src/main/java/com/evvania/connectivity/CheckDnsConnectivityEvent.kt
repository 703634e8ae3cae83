/*
 * Defines a serializable scheduled alarm event that runs the DNS connectivity check when it fires.
 * The check task is resolved lazily from the app's dependency component. That reference is
 * transient, so it is rebuilt in the constructor and again after Java deserialization in
 * readObject. A nested WorkManager worker lets the alarm machinery create this event and run the
 * pending alarm through the app's scheduler. After each run, the worker reschedules the event
 * through AlarmEventUtils.
 */
package com.evvania.connectivity

import app.text.AlarmEventUtils
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import checks.CheckTask
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.alarmscheduler.EventType
import app.di.ComponentHolder
import app.antivirus.ComponentSwitchingProvider
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Date
import app.alarm.AlarmEventSource as PeriodicEventWorkerHost

class CheckDnsConnectivityEvent(date: Date) : AlarmEvent(EVENT_TYPE) {

    /**
     * This field is excluded from serialization, so every construction or deserialization path
     * must call initConnectivityController before run is called.
     */
    @Transient
    lateinit var connectivityController: dagger.Lazy<CheckTask>

    init {
        mNextDate = date
        initConnectivityController()
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(stream: ObjectInputStream) {
        // This restores the non-transient fields, such as the scheduled date, before the transient
        // controller is reattached.
        stream.defaultReadObject()
        initConnectivityController()
    }

    private fun initConnectivityController() {
        val appComponent = ComponentHolder.daggerComponentsProvider.appComponent
        // 17 is the provider id in the generated component
        connectivityController = dagger.internal.DoubleCheck.lazy(ComponentSwitchingProvider(appComponent, 17)) as dagger.Lazy<CheckTask>
    }

    /**
     * The provider must yield a DnsConnectivityControllerImpl; any other CheckTask makes this cast
     * throw ClassCastException.
     */
    override fun run() {
        (connectivityController.get() as DnsConnectivityControllerImpl).checkDnsConnection()
    }

    override fun getEventWorkerClass(): Class<CheckHostsEventWorker> {
        return CheckHostsEventWorker::class.java
    }

    override fun updateNextTime(afterRun: Boolean): Boolean {
        return !afterRun
    }

    class CheckHostsEventWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters),
        PeriodicEventWorkerHost {
        override fun createEvent(): AlarmEvent {
            return CheckDnsConnectivityEvent(Date())
        }

        override fun onEventRun(alarmScheduler: EventScheduler?, currentAlarm: AlarmEvent?) {
            // Both arguments are force-unwrapped, so a null scheduler or alarm throws
            // NullPointerException here.
            AlarmEventUtils.rescheduleEvent(alarmScheduler!!, currentAlarm!!)
        }

        override fun doWork(): Result {
            // The worker reports success whatever the alarm run does, unless runAlarm throws.
            AlarmEventUtils.runAlarm(this, ComponentHolder.daggerComponentsProvider.appComponent.alarmScheduler)
            return Result.success()
        }
    }

    companion object {
        val EVENT_TYPE: EventType = EventType.CheckDnsConnectivity

        /**
         * A fixed ID keeps already-serialized events readable after compatible changes to this
         * class.
         */
        private const val serialVersionUID = -9105611583950975617L
    }
}
