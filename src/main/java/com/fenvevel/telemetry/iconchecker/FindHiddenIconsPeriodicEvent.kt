/*
 * Periodic alarm event that stamps the run time into telemetry shared preferences and then asks
 * the telemetry coordinator's icons interactor to scan for hidden app icons. The coordinator and
 * preferences are transient and are rebuilt by updateTelemetryPreferences both at construction and
 * after deserialization. Before any run, updateNextTime sets mNextDate to now if it is unset;
 * after a run, it schedules ten minutes after the stored stamp, clamped to now. The nested worker
 * creates a new event and passes it to the app's alarm event scheduler.
 */
package com.fenvevel.telemetry.iconchecker

import alarmworker.AlarmEventWorker
import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.fenvevel.telemetry.di.TelemetryComponentProvider
import com.evvania.kmsshared.KMSApplication
import com.evvania.kmsshared.alarmscheduler.AlarmEvent
import com.evvania.kmsshared.alarmscheduler.EventType
import app.di.ComponentHolder as ComponentsHolder
import dagger.Lazy
import dagger.internal.DoubleCheck
import java.io.ObjectInputStream
import java.util.Date
import java.util.concurrent.TimeUnit
import telemetrycomponent.TelemetryComponentImpl
import telemetrycoordinator.TelemetryCoordinator
import telemetrypreferences.TelemetryPreferences
import telemetrypreferences.TelemetryPreferencesImpl

/** Periodic event which scans for hidden icons. */
internal class FindHiddenIconsPeriodicEvent : AlarmEvent(EventType.TelemetryFindHiddenIcons) {

    @Transient
    lateinit var telemetryCoordinator: Lazy<TelemetryCoordinator>

    @Transient
    lateinit var telemetryPreferences: TelemetryPreferences

    init {
        updateTelemetryPreferences()
        // Only sets mNextDate to now when none exists; the preferences are not read on this path.
        updateNextTime(false)
    }

    private fun updateTelemetryPreferences() {
        // Requires the app component to be initialized.
        ComponentsHolder.daggerComponentsProvider.appComponent
        val component = TelemetryComponentProvider.telemetryComponent
        // DoubleCheck.lazy builds the coordinator on the first get() and caches it, so
        // constructing the event does not create it.
        telemetryCoordinator = DoubleCheck.lazy(TelemetryCoordinatorProvider(component, 0))
        val application = (component as TelemetryComponentImpl).appComponent.appModule.application as KMSApplication
        telemetryPreferences = TelemetryPreferencesImpl(0, application)
    }

    private fun readObject(stream: ObjectInputStream) {
        stream.defaultReadObject()

        updateTelemetryPreferences()
    }

    override fun run() {
        // The stamp is stored before the scan starts, and apply() updates the in-memory value at
        // once, so the following updateNextTime(true) reads this run's start time.
        val currentTimeInMillis = System.currentTimeMillis()
        (telemetryPreferences as TelemetryPreferencesImpl).sharedPreferences.edit()
            .putLong("lastSyncTime", currentTimeInMillis).apply()

        telemetryCoordinator.get().telemetryIconsInteractor.findIconHidings()
    }

    override fun updateNextTime(afterRun: Boolean): Boolean {
        if (afterRun) {
            val currentTimeInMillis = System.currentTimeMillis()
            val updateTelemetrySettings =
                (telemetryPreferences as TelemetryPreferencesImpl).sharedPreferences.getLong("lastSyncTime", 0L)
            var nextTimeInMillis =
                updateTelemetrySettings + TimeUnit.MINUTES.toMillis(PERIOD_DELTA_MINUTES)
            // Example: lastSyncTime 1,000,000 ms and now 1,200,000 gives 1,600,000. A missing
            // stamp (0), or one more than ten minutes old, falls behind now; a stamp in the
            // future, as after a clock change, is rejected. Both cases fire at now.
            if (nextTimeInMillis < currentTimeInMillis || updateTelemetrySettings > currentTimeInMillis) {
                nextTimeInMillis = currentTimeInMillis
            }
            mNextDate = Date(nextTimeInMillis)
            return true
        }

        if (mNextDate == null) {
            mNextDate = Date()
        }
        return false
    }

    override fun getEventWorkerClass(): Class<*> {
        return FindIconHidingsPeriodicEventWorker::class.java
    }

    class FindIconHidingsPeriodicEventWorker(context: Context, workerParameters: WorkerParameters) :
        Worker(context, workerParameters), AlarmEventWorker {

        /**
         * The new event's init sets its date to now.
         */
        override fun createAlarmEvent(): AlarmEvent = FindHiddenIconsPeriodicEvent()

        override fun doWork(): Result {
            handleWork(ComponentsHolder.daggerComponentsProvider.appComponent.alarmEventScheduler)
            return Result.success()
        }
    }

    companion object {
        private const val serialVersionUID = 2L
        private const val PERIOD_DELTA_MINUTES = 10L
    }
}
