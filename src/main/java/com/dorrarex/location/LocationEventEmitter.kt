/*
 * An event repository for LocationState values. Before a LocationFound event is forwarded to the
 * base repository, its fix is stored as JSON under "location_history_last_known_location". A
 * LocationFound with a null fix removes that entry instead. Other states pass straight through.
 */
package com.dorrarex.location

import com.evvania.events.BaseKesEventRepository
import com.evvania.events.EventBase
import location.history.LocationHistoryHolder
import location.history.LocationHistoryPreferences

class LocationEventEmitter(
    eventExecutorProvider: EventBase,
    val locationHistoryRepository: LocationHistoryHolder
) : BaseKesEventRepository(eventExecutorProvider) {

    public override fun postEvent(obj: Any) {
        // Any object that is not a LocationState fails this cast with a ClassCastException before
        // anything is posted.
        val locationState = obj as LocationState

        if (locationState is LocationFound) {
            val fix = locationState.fix
            locationHistoryRepository.historyPreferences.preferences.edit().run {
                if (fix == null) {
                    remove("location_history_last_known_location")
                } else {
                    putString("location_history_last_known_location", LocationHistoryPreferences.toJson(fix).toString())
                }
                apply()
            }
        }

        // The preference edit is applied before the event goes out, so the stored last-known
        // location is updated by the time the event is forwarded.
        super.postEvent(locationState)
    }
}
