/*
 * Keeps a stored location history and its periodic alarm in line with the administration settings.
 * apply registers the controller as a location listener once, then schedules, reschedules or
 * cancels the LocationHistory alarm. That choice depends on whether location sending or geofencing
 * is on and whether the period has changed. onEvent prepends each new fix to the saved history and
 * can schedule the next alarm one period ahead. The period last used is kept in the history
 * preferences under location_history_period, with -1 meaning none.
 */
package com.evvania.device

import app.license.LicenseController
import com.dorrarex.location.LocationEventEmitter
import com.dorrarex.location.LocationFound
import com.dorrarex.location.LocationState
import com.evvania.endpoint.compliance.PolicyStateHolder
import com.evvania.events.EventHandler
import com.evvania.kmsshared.alarmscheduler.EventType
import com.evvania.kmsshared.alarmscheduler.EventScheduler
import com.evvania.kmsshared.settings.AdministrationSectionSettings
import com.evvania.kmsshared.settings.SubscribableSetting
import com.evvania.endpoint.compliance.Policies
import location.history.LocationHistoryHolder
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.minutes

/**
 *  Starts and stops retrieving device location history updates.
 */
class LocationHistoryController(
        private val administrationSettings: AdministrationSectionSettings,
        private val alarmScheduler: EventScheduler,
        private val locationHistoryStorage: LocationHistoryHolder,
        private val locationProvider: LocationEventEmitter,
        private val compliancePolicyChecker: PolicyStateHolder,
        licenseController: LicenseController
) : RestrictionController(licenseController), EventHandler {

    /**
     * Guards listener registration so addListener and removeListener each run only on a real state
     * change; repeated apply or onDeactivate calls do not register or unregister twice.
     */
    private val subscribed = AtomicBoolean()

    override fun apply() {
        if (subscribed.compareAndSet(false, true)) {
            locationProvider.addListener(this)
        }

        val shouldScheduleLocationHistoryAlarm = administrationSettings.isSendDeviceLocationAllowed ||
                Policies().isGeofencingEnabled

        if (shouldScheduleLocationHistoryAlarm) {
            // A true result here is one of the two triggers for rescheduling.
            val isLocationHistoryAlarmNotScheduled = alarmScheduler.cancelRetryIfReady(EventType.LocationHistory)
            // Compares against the stored period, where the default of -1 means nothing saved. A
            // first run therefore counts as changed unless the setting itself is -1. For example,
            // a stored 15 and a setting of 30 trigger a reschedule.
            val locationHistoryPeriodHasChanged = administrationSettings.sendDeviceLocationPeriodMinutes !=
                    locationHistoryStorage.historyPreferences.preferences.getInt("location_history_period", -1)
            val shouldRescheduleAlarm = isLocationHistoryAlarmNotScheduled || locationHistoryPeriodHasChanged
            if (shouldRescheduleAlarm) {
                alarmScheduler.cancelEvent(EventType.LocationHistory)
                locationHistoryStorage.historyPreferences.preferences.edit()
                        .putInt("location_history_period", administrationSettings.sendDeviceLocationPeriodMinutes).apply()
                // The first alarm is set for the current time, not one period ahead.
                val initialAlarmTime = Date()
                val firstAlarm = LocationHistoryAlarmEvent(initialAlarmTime)
                alarmScheduler.schedule(firstAlarm)
            }
        } else if (!alarmScheduler.cancelRetryIfReady(EventType.LocationHistory)) {
            alarmScheduler.cancelEvent(EventType.LocationHistory)
        }
    }

    override fun onEvent(event: Any) {
        if (administrationSettings.isSendDeviceLocationAllowed && event is LocationFound) {
            val location = event.fix
            // Stores the new location together with the already saved history
            synchronized(locationHistoryStorage.lock) {
                val historyPreferences = locationHistoryStorage.historyPreferences
                // The new fix goes first, ahead of the loaded history, and the read and write both
                // happen under the storage lock.
                historyPreferences.saveHistory(listOf(location) + historyPreferences.loadHistory())
            }
        }

        val shouldScheduleLocationHistoryAlarm = administrationSettings.isSendDeviceLocationAllowed ||
                Policies().isGeofencingEnabled

        // Runs for every event, not only LocationFound. The next alarm is set one period from now;
        // for example, 15 minutes adds 900000 ms to the current time.
        if (shouldScheduleLocationHistoryAlarm && alarmScheduler.cancelRetryIfReady(EventType.LocationHistory)) {
            val nextAlarmTime = System.currentTimeMillis() + administrationSettings.sendDeviceLocationPeriodMinutes.minutes.inWholeMilliseconds
            val nextLocationUpdate =
                    LocationHistoryAlarmEvent(
                            Date(nextAlarmTime)
                    )
            alarmScheduler.schedule(nextLocationUpdate)
        }
    }

    override fun getSettingSubjects(): List<SubscribableSetting> {
        return listOf(
                administrationSettings.subject.sendDeviceLocationAllowed,
                administrationSettings.subject.sendDeviceLocationPeriodMinutes,
                administrationSettings.subject.compliancePolicies
        )
    }

    /**
     * The alarm is cancelled on every call. Listener removal and resetting the stored period to -1
     * happen only if apply had subscribed. The reset makes the next apply see a changed period and
     * schedule again.
     */
    override fun onDeactivate() {
        alarmScheduler.cancelEvent(EventType.LocationHistory)
        if (subscribed.compareAndSet(true, false)) {
            locationProvider.removeListener(this)
            locationHistoryStorage.historyPreferences.preferences.edit().putInt("location_history_period", -1).apply()
        }
    }
}
