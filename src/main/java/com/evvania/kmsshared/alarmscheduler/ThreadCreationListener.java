/*
 * Callback interface that is handed a Thread through onThreadCreated.
 */
package com.evvania.kmsshared.alarmscheduler;

public interface ThreadCreationListener {
    void onThreadCreated(Thread thread);
}
