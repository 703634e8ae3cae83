/*
 * Interface with no methods; AlarmScheduler casts its instance to SynchronizationDatePreferences.
 */
package com.evvania.kmsshared.alarmscheduler;

public interface SyncPreferencesHolder {
}
