package com.norsavia.wifi.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Collects the Wi-Fi statistics of the process: it hands every change of the Wi-Fi connection to
 * a {@link WifiStatsTracker}, on a thread of its own.
 */
public final class WifiAnalyzer {
    public static volatile WifiAnalyzer instance;

    private final ScheduledExecutorService mScheduler;
    private final WifiStatsTracker mTracker;

    public WifiAnalyzer(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mScheduler = Executors.newSingleThreadScheduledExecutor();
        mTracker = new WifiStatsTracker(mScheduler, new WifiHelper(appContext));
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                final NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                final NetworkInfo.State state = info != null ? info.getState() : NetworkInfo.State.DISCONNECTED;
                mScheduler.execute(() -> mTracker.onNetworkStateChanged(state));
            }
        };
        final IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }
}
