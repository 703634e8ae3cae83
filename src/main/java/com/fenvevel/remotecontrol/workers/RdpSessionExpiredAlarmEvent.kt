/*
 * Alarm event that emits RdpSessionExpiredEvent through the remote-control event emitter when the
 * scheduler runs it. The constructor stores its date in mNextDate as the fire time. Because the
 * emitter is transient, it is looked up from the remote-control component both at construction and
 * in readObject after deserialization. The nested worker creates an event dated now and passes it
 * to the app's alarm event scheduler via handleWork.
 */
package com.fenvevel.remotecontrol.workers

import alarmworker.AlarmEventWorker
import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventType
import components.ComponentProvider
import app.di.ComponentHolder as ComponentsHolder
import injection.Injector
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Date
import remotecontroldi.RemoteControlComponentImpl
import remotecontrolevents.RdpSessionExpiredEvent
import remotecontrolevents.RemoteControlEventEmitter

/** Scheduled alarm to remind about session expired. */
internal class RdpSessionExpiredAlarmEvent(date: Date) : AlarmEvent(EventType.RdpSessionExpired) {

    @Transient
    lateinit var remoteControlEventEmitter: RemoteControlEventEmitter

    init {
        mNextDate = date
        val component = ComponentProvider.getRemoteControlComponent()
        remoteControlEventEmitter = Injector.checkNotNull(
            (component as RemoteControlComponentImpl).remoteControlEventEmitterProvider.get()
        )
    }

    /**
     * Java serialization calls this private hook instead of any constructor: defaultReadObject
     * restores the stored fields, then the transient emitter is reattached.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(`in`: ObjectInputStream) {
        `in`.defaultReadObject()

        val component = ComponentProvider.getRemoteControlComponent()
        remoteControlEventEmitter = Injector.checkNotNull(
            (component as RemoteControlComponentImpl).remoteControlEventEmitterProvider.get()
        )
    }

    override fun run() {
        remoteControlEventEmitter.notify(RdpSessionExpiredEvent)
    }

    override fun getEventWorkerClass(): Class<*> =
        RdpSessionExpiredAlarmEventWorker::class.java

    /**
     * Returns true before a run and false after one; mNextDate is never moved here.
     */
    override fun updateNextTime(afterRun: Boolean): Boolean =
        !afterRun

    class RdpSessionExpiredAlarmEventWorker(context: Context, workerParameters: WorkerParameters) :
        Worker(context, workerParameters), AlarmEventWorker {

        override fun createAlarmEvent(): AlarmEvent =
            RdpSessionExpiredAlarmEvent(Date())

        override fun doWork(): Result {
            // success() is returned once handleWork returns, so WorkManager does not schedule a
            // retry.
            handleWork(ComponentsHolder.daggerComponentsProvider.appComponent.alarmEventScheduler)
            return Result.success()
        }
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
