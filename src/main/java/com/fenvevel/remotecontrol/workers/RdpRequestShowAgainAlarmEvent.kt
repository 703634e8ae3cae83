/*
 * Alarm event that, when the scheduler runs it, emits RdpRequestShowAgainEvent through the
 * remote-control event emitter. The constructor's date becomes mNextDate, the fire time. The
 * emitter is transient, so both the constructor and readObject fetch it from the remote-control
 * component. The nested worker builds a fresh event dated now and hands it to the app's alarm
 * event scheduler through handleWork.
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
import remotecontrolevents.RdpRequestShowAgainEvent
import remotecontrolevents.RemoteControlEventEmitter

/** Scheduled request to show the RDP request again. */
internal class RdpRequestShowAgainAlarmEvent(date: Date) : AlarmEvent(EventType.RdpRequestShowAgain) {

    /**
     * Not serialized, so readObject must reassign it: Java deserialization skips this class's init
     * block, and reading the field unassigned throws UninitializedPropertyAccessException.
     */
    @Transient
    lateinit var remoteControlEventEmitter: RemoteControlEventEmitter

    init {
        mNextDate = date
        // The cast throws ClassCastException if the provider returns any other component
        // implementation.
        val component = ComponentProvider.getRemoteControlComponent()
        remoteControlEventEmitter = Injector.checkNotNull(
            (component as RemoteControlComponentImpl).remoteControlEventEmitterProvider.get()
        )
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(`in`: ObjectInputStream) {
        `in`.defaultReadObject()

        val component = ComponentProvider.getRemoteControlComponent()
        remoteControlEventEmitter = Injector.checkNotNull(
            (component as RemoteControlComponentImpl).remoteControlEventEmitterProvider.get()
        )
    }

    override fun run() {
        remoteControlEventEmitter.notify(RdpRequestShowAgainEvent)
    }

    override fun getEventWorkerClass(): Class<*> =
        RdpRequestShowAgainAlarmEventWorker::class.java

    /**
     * True only for the pre-run call; after a run it returns false and leaves mNextDate as it was.
     */
    override fun updateNextTime(afterRun: Boolean): Boolean =
        !afterRun

    class RdpRequestShowAgainAlarmEventWorker(context: Context, workerParameters: WorkerParameters) :
        Worker(context, workerParameters), AlarmEventWorker {

        override fun createAlarmEvent(): AlarmEvent =
            RdpRequestShowAgainAlarmEvent(Date())

        override fun doWork(): Result {
            handleWork(ComponentsHolder.daggerComponentsProvider.appComponent.alarmEventScheduler)
            return Result.success()
        }
    }

    companion object {
        /**
         * Changing this value makes previously serialized instances fail to deserialize with
         * InvalidClassException.
         */
        private const val serialVersionUID = 1L
    }
}
