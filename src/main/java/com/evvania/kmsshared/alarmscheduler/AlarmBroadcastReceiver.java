package com.evvania.kmsshared.alarmscheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.App;

/**
 * Receives the alarm that AlarmScheduler arms for the first due event: runs the due events and
 * arms the next alarm, off the main thread.
 */
public class AlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final PendingResult pendingResult = goAsync();
        new Thread(() -> {
            try {
                App.appComponent.getAlarmScheduler().rescheduleAll();
            } finally {
                if (pendingResult != null) {
                    pendingResult.finish();
                }
            }
        }, "AlarmBroadcastReceiver").start();
    }
}
