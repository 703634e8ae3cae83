/*
 * Turns each connectivity broadcast into a ConnectivityStateChangedEvent posted to the app
 * components. A debug line is logged only when the state is connected.
 */
package com.evvania.kmsdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.KMSLog;

import unnamed.AppContext;

public class ConnectivityStateReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectivityStateReceiver.class.getSimpleName();

    public void onReceive(Context context, Intent intent) {
        boolean connected = false;
        // The noConnectivity extra defaults to false when absent, so a broadcast without it is
        // treated as connected.
        if (!intent.getBooleanExtra("noConnectivity", false)) {
            connected = true;
        }
        AppContext.getComponents().post(new ConnectivityStateReceiver$ConnectivityStateChangedEvent(this, connected));
        if (connected) {
            KMSLog.debug(TAG, "Received net available broadcast");
        }
    }
}
