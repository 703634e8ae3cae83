/*
 * Reacts to connectivity broadcasts for the anti-theft facade. When the broadcast or the system
 * reports a connected network, it takes a wake lock and hands it, with itself, to a
 * PendingTaskFlusher that runs on the facade's executor.
 */
package com.dorrarex.kts.antitheft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.dorrarex.components.utils.SharedUtils;

import unnamed.PendingTaskFlusher;

/**
 * Registered by AntiThiefFacade.start and unregistered by stop, so it only receives broadcasts
 * while the facade is started.
 */
public class AntiThiefFacade$ConnectivityListener extends BroadcastReceiver {
    public final AntiThiefFacade facade;

    protected AntiThiefFacade$ConnectivityListener(AntiThiefFacade facade) {
        super();
        this.facade = facade;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The broadcast's own "networkInfo" extra is preferred; a missing extra or missing state
        // falls through to querying the active network.
        NetworkInfo info = (NetworkInfo)intent.getParcelableExtra("networkInfo");
        boolean networkConnected = false;
        if(info != null && info.getState() != null) {
           networkConnected = true;
        }

        if(networkConnected) {
           networkConnected = info.getState().equals(NetworkInfo.State.CONNECTED);
        } else {
           // Fallback: with no usable extra, the active network decides, and no active network
           // counts as disconnected.
           ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
           info = connectivityManager.getActiveNetworkInfo();
           if(info == null) {
              networkConnected = false;
           } else {
              networkConnected = info.isConnected();
           }
        }

        if(networkConnected) {
           // The lock is taken before the task is queued, so the device can stay awake until the
           // flusher runs; the same lock object is passed to the flusher.
           PowerManager.WakeLock wakeLock = SharedUtils.tryToAcquireWakeLock(this.facade.context, "AntiThiefFacade_ConnectivityListener");
           AntiThiefFacade.getExecutor(this.facade).execute(new PendingTaskFlusher(this, wakeLock));
        }

    }
}
