package com.dorrarex.kts.antitheft.alarm;

import app.alarm.AlarmCommand;

import android.content.Context;
import android.content.Intent;

import com.dorrarex.BaseDynamicBroadcastReceiver;

/**
 * Listens for interruption-filter changes so the alarm can be made audible again once Do Not
 * Disturb is turned off.
 */
public class AlarmCommand$DoNotDisturbModeChangedReceiver extends BaseDynamicBroadcastReceiver {
    public final AlarmCommand alarmCommand;

    public AlarmCommand$DoNotDisturbModeChangedReceiver(AlarmCommand alarmCommand) {
        this.alarmCommand = alarmCommand;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Object lock;
        AlarmCommand alarmCommand = this.alarmCommand;
        // Every other broadcast is ignored, and a null action simply fails this comparison.
        if (!"android.app.action.INTERRUPTION_FILTER_CHANGED".equals(intent.getAction())) {
            return;
        }
        lock = AlarmCommand.LOCK;
        // Interruption filter 1 means all notifications are allowed again
        if (alarmCommand.notificationManager.getCurrentInterruptionFilter() == 1) {
            alarmCommand.forceAudible();
        }
    }
}
