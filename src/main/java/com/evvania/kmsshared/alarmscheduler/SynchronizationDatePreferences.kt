/*
 * Persists the next synchronization date as epoch milliseconds in a private SharedPreferences
 * file, writing 0 for a null date; apply() saves asynchronously.
 */
package com.evvania.kmsshared.alarmscheduler

import android.content.Context
import android.content.SharedPreferences
import java.util.Date

class SynchronizationDatePreferences(context: Context) : SyncPreferencesHolder {

    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("synchronization_event_preferences", 0)

    fun saveNextSyncDate(date: Date?) {
        preferences.edit().putLong("next_synchronization_date", date?.time ?: 0L).apply()
    }
}
