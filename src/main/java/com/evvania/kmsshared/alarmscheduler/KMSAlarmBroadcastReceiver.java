package com.evvania.kmsshared.alarmscheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppContext;

public class KMSAlarmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast received reloads the scheduler, which runs the events now due, whatever
        // the intent contains.
        AppContext.getEndpointClient().reload();
    }
}
