/*
 * Runs a daily check that has the auto-revoke permissions interactor update its whitelist state on
 * a coroutine. The nested WorkManager worker builds a fresh event stamped with the current time
 * and passes itself to AlarmEventUtils.runAlarm with the app's alarm scheduler. Its onEventRun
 * callback reschedules the event. The event is serialized, so its injected dependencies and
 * coroutine scope are transient and are rebuilt by the same injection step both on construction
 * and after deserialization.
 */
package com.evvania.kmsshared.alarmscheduler

import app.text.AlarmEventUtils
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl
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

class AutoRevokePermissionsStatusCheckEvent(scheduledTime: Long) :
    PeriodicEvent(
        EventType.AutoRevokePermissionsStatusCheck,
        PeriodicEvent.Period.Daily,
        scheduledTime,
        0
    ) {
    class AutoRevokePermissionsStatusCheckEventWorker(context: Context, workerParameters: WorkerParameters) :
        Worker(context, workerParameters), PeriodicEventWorkerHost {
        override fun createEvent(): AlarmEvent {
            return AutoRevokePermissionsStatusCheckEvent(Date().time)
        }

        override fun onEventRun(scheduler: EventScheduler, event: AlarmEvent) {
            AlarmEventUtils.rescheduleEvent(scheduler, event)
        }

        override fun doWork(): Result {
            // The worker returns success whatever happens inside runAlarm, because nothing it
            // returns is checked.
            AlarmEventUtils.runAlarm(this, daggerComponentsProvider.appComponent.alarmScheduler)
            return Result.success()
        }
    }

    companion object {
        private const val serialVersionUID = 3614626081787617897L
        private const val TAG = "AutoRevokePermissionsStatusCheckEvent"
    }

    @Inject
    @Transient
    lateinit var autoRevokePermissionInteractor: Lazy<AutoRevokePermissionsInteractorImpl>

    @Transient
    private lateinit var scope: CoroutineScope

    @Inject
    @Transient
    lateinit var dispatcher: CoroutineDispatcher

    // Transient dependencies are restored after deserialization.
    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(inputStream: ObjectInputStream) {
        inputStream.defaultReadObject()
        initDependencies()
    }

    private fun initDependencies() {
        // Injection has to come first: the scope below is built from the injected dispatcher, and
        // reading a lateinit before injection would throw.
        daggerComponentsProvider.appComponent.inject(this@AutoRevokePermissionsStatusCheckEvent)
        scope = CoroutineScope(dispatcher)
    }

    override fun run() {
        // The launch does not wait, so run returns before the update finishes. Any Throwable from
        // the update is logged here rather than rethrown to the scheduler.
        scope.launch {
            try {
                autoRevokePermissionInteractor.get().updateWhiteListState()
            } catch (e: Throwable) {
                Logger2.log(
                    TAG,
                    e
                )
            }
        }
    }

    override fun getEventWorkerClass(): Class<*> {
        return AutoRevokePermissionsStatusCheckEventWorker::class.java
    }

    init {
        initDependencies()
    }
}
