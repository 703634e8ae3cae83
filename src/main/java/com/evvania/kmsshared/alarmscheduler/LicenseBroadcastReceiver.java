package com.evvania.kmsshared.alarmscheduler;

/** Receives the alarm of the licence refresh event (Activation2Refresh), which is armed on its own. */
public class LicenseBroadcastReceiver extends AlarmBroadcastReceiver {
}
