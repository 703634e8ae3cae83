/*
 * Callback that AlarmScheduler.cancelAll calls on stored events implementing it, before clearing
 * them.
 */
package com.evvania.kmsshared.alarmscheduler;

public interface AlarmCancelListener {
    void onCancelled();
}
