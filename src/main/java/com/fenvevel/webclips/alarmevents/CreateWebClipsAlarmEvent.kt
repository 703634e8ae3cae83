/*
 * Defines a serializable alarm event, first due at the given date, that asks the web-clips
 * component's pending object to schedule dynamic shortcuts when run. It names a WorkManager worker
 * class. That worker can recreate the event dated now and passes handling to the shared helper.
 */
package com.fenvevel.webclips.alarmevents

import alarmworker.AlarmEventWorker
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.fenvevel.webclips.di.WebClipsComponentHolder
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.AlarmEventScheduler
import com.evvania.kmsshared.alarmscheduler.EventType
import app.di.ComponentHolder as ComponentsProviderHolder
import alarmhelpers.AlarmEventWorkerHelper
import webclipscomponent.WebClipsComponent
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Date

class CreateWebClipsAlarmEvent(date: Date) :
    AlarmEvent(EventType.PendingWebClipsCreator) {
    init {
        mNextDate = date
    }

    /**
     * Custom deserialization hook that restores only the default fields.
     */
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(ois: ObjectInputStream) {
        ois.defaultReadObject()
    }

    /**
     * Returns true when asked before a run and false after one, so updateNextTime(true) gives
     * false.
     */
    override fun updateNextTime(afterRun: Boolean): Boolean = !afterRun

    /**
     * The cast throws ClassCastException if the holder's component is not a WebClipsComponent.
     */
    override fun run() {
        (WebClipsComponentHolder.component as WebClipsComponent).pendingThreat().scheduleDynamicShortcuts()
    }

    override fun getEventWorkerClass(): Class<out ListenableWorker> =
        CreateWebClipsAlarmEventWorker::class.java

    class CreateWebClipsAlarmEventWorker(
        context: Context,
        workerParameters: WorkerParameters,
    ) : Worker(context, workerParameters), AlarmEventWorker {

        override fun createAlarmEvent(): AlarmEvent =
            CreateWebClipsAlarmEvent(Date())

        override fun handleAlarmEvent(
            scheduler: AlarmEventScheduler?,
            alarmEvent: AlarmEvent?,
        ) {
            AlarmEventWorkerHelper.handleAlarmEvent(scheduler, alarmEvent)
        }

        /**
         * Only injects worker dependencies and reports success; handleAlarmEvent is not called
         * from here.
         */
        override fun doWork(): ListenableWorker.Result {
            AlarmEventWorkerHelper.inject(
                this,
                ComponentsProviderHolder.daggerComponentsProvider.get().workerDependencies()
            )
            return ListenableWorker.Result.success()
        }
    }

    companion object {
        /**
         * Pins the serialized form version of this event.
         */
        private const val serialVersionUID = 1L
    }
}
