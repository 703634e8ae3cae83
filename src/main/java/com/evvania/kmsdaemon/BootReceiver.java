/*
 * On the broadcast it receives, starts the KMSDaemon service, calls the KMSApplication getInstance
 * accessor without using the result, and asks KMSApplication to update the synchronization
 * interval with both flags false.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

public class BootReceiver extends BroadcastReceiver {
    private static final String TAG = BootReceiver.class.getSimpleName();

    public void onReceive(Context context, Intent intent) {
        KMSLog.debug(TAG, "Starting KMS Daemon");
        context.startService(new Intent(context, KMSDaemon.class));
        KMSApplication.getInstance();
        KMSApplication.updateSynchronizationInterval(false, false);
    }
}
