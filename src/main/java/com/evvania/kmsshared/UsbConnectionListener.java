/*
 * Reacts to battery broadcasts: when the plug type reported is USB, it keeps the receiving context
 * and starts a UsbBlockingThread with this listener. That thread can read the context and the
 * shared connected-devices set back through the two static accessors. Any other plug type does
 * nothing, and so does a missing extra, which reads as 0.
 */
package com.evvania.kmsshared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.util.HashSet;
import java.util.Set;

import unnamed.UsbBlockingThread;

/**
 * Receives battery state broadcasts and starts USB handling
 * when the device is plugged in over USB.
 */
public class UsbConnectionListener extends BroadcastReceiver {
    private Context context;
    private final Set connectedDevices = new HashSet();

    public static Context getContext(UsbConnectionListener listener) {
        return listener.context;
    }

    public static Set getConnectedDevices(UsbConnectionListener listener) {
        return listener.connectedDevices;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int btPlugged = intent.getIntExtra(
                BatteryManager.EXTRA_PLUGGED, 0);

        if (btPlugged == BatteryManager.BATTERY_PLUGGED_USB) {
            // The context is stored before the thread starts, so the thread already sees it
            // through getContext.
            this.context = context;
            new UsbBlockingThread(this).start();
        }
    }
}
