/*
 * Runs a daily check of the background activity permission and, when it is granted, asks the issue
 * controller to refresh its MIUI permission issue. A nested WorkManager worker creates a new event
 * stamped with the current time and runs it through AlarmEventUtils.runAlarm with the app's alarm
 * scheduler. It then reschedules the event from onEventRun. Because the event is serialized, its
 * injected controllers, dispatcher and scope are transient and are restored by one injection
 * routine called from both the init block and readObject.
 */
package com.evvania.kmsshared.alarmscheduler

import app.text.AlarmEventUtils
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evvania.issues.IssueController
import com.evvania.issues.IssueListener
import com.evvania.permissions.BackgroundActivityPermissionController
import dagger.Lazy
import app.di.ComponentHolder.daggerComponentsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.alarm.AlarmEventSource as PeriodicEventWorkerHost
import java.io.IOException
import java.io.ObjectInputStream
import java.util.Date
import javax.inject.Inject

class BackgroundActivityPermissionStatusCheckEvent internal constructor(schedulerTime: Long) :
    PeriodicEvent(EventType.BackgroundActivityPermissionStatusCheck, PeriodicEvent.Period.Daily, schedulerTime, 0) {
    class BackgroundActivityPermissionStatusCheckEventWorker(context: Context, workerParameters: WorkerParameters) :
        Worker(context, workerParameters), PeriodicEventWorkerHost {
        override fun createEvent(): AlarmEvent {
            return BackgroundActivityPermissionStatusCheckEvent(Date().time)
        }

        override fun onEventRun(scheduler: EventScheduler, event: AlarmEvent) {
            AlarmEventUtils.rescheduleEvent(scheduler, event)
        }

        override fun doWork(): Result {
            // Result.success is returned unconditionally, since the outcome of runAlarm is not
            // inspected.
            AlarmEventUtils.runAlarm(this, daggerComponentsProvider.appComponent.alarmScheduler)
            return Result.success()
        }
    }

    companion object {
        private const val serialVersionUID: Long = 2863178681396338300L
        private const val TAG = "BackgroundActivityPermissionStatusCheckEvent"
    }

    @Inject
    @Transient
    lateinit var backgroundActivityPermissionInteractor: Lazy<BackgroundActivityPermissionController>

    @Inject
    @Transient
    lateinit var issuesService: Lazy<IssueListener>

    @Inject
    @Transient
    lateinit var dispatcher: CoroutineDispatcher

    @Transient
    private lateinit var scope: CoroutineScope

    // Transient dependencies are restored after deserialization.
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(inputStream: ObjectInputStream) {
        inputStream.defaultReadObject()
        initDependencies()
    }

    private fun initDependencies() {
        daggerComponentsProvider.appComponent.inject(this@BackgroundActivityPermissionStatusCheckEvent)
        // The scope depends on the dispatcher that was just injected, so these two steps cannot be
        // swapped.
        scope = CoroutineScope(dispatcher)
    }

    override fun run() {
        scope.launch {
            try {
                // When the permission is not granted, nothing happens. A failed cast to
                // IssueController is thrown inside the try, so it is logged like any other
                // failure.
                if (backgroundActivityPermissionInteractor.get().isPermissionGranted()) {
                    (issuesService.get() as IssueController).updateMiuiPermissionIssue()
                }
            } catch (e: Throwable) {
                Logger2.log(
                    TAG,
                    e
                )
            }
        }
    }

    override fun getEventWorkerClass(): Class<*> {
        return BackgroundActivityPermissionStatusCheckEventWorker::class.java
    }

    init {
        // Newly built events get their dependencies here. Deserialization does not run this
        // class's constructor, so restored events rely on readObject instead.
        initDependencies()
    }
}
