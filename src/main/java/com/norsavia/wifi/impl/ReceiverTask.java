package com.norsavia.wifi.impl;

import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

import app.antivirus.DispatchReceiver;

/**
 * Work a Wi-Fi {@link DispatchReceiver} hands to its helper's executor. Kind 7 follows a completed
 * supplicant handshake: the connection is recorded in the stats tracker as connected, which opens
 * a new stats packet unless the one for the same BSSID is still open.
 */
public final class ReceiverTask implements Runnable {
    public static final int KIND_SUPPLICANT_COMPLETED = 7;

    public final DispatchReceiver receiver;
    public final int kind;

    public ReceiverTask(DispatchReceiver receiver, int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != KIND_SUPPLICANT_COMPLETED) {
            throw new IllegalStateException("Unknown receiver task kind: " + kind);
        }
        AntiThiefPermissionHelper helper = (AntiThiefPermissionHelper) ((WeakReference<?>) receiver.getController()).get();
        if (helper == null) {
            return;
        }
        ((WifiStatsTracker) helper.fourth).onNetworkStateChanged(NetworkInfo.State.CONNECTED);
    }
}
