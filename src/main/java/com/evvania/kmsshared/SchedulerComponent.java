package com.evvania.kmsshared;

/**
 * Keeps the scheduled work of the application (bases update, scheduled scan and the expiry
 * reminders) in step with the settings.
 */
public interface SchedulerComponent {

    /** Applies the current schedules; the first call also subscribes to the settings. */
    void refreshState();
}
