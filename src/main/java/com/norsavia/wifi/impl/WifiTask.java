/*
 * Runs one of two deferred jobs, picked by kind. Kind 0 tries to fill a stat packet from the
 * current Wi-Fi scan results and saves it once filled or once tries run out, but only while the
 * tracker's last BSSID still matches the packet. Any other kind handles a network-state broadcast
 * intent. It refreshes the helper's connected WifiInfo, passes the state to every weakly held
 * listener and then to the stats tracker.
 */
package com.norsavia.wifi.impl;

import handlers.ReferenceHandler;
import app.antivirus.DispatchReceiver;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class WifiTask implements Runnable {
    public final int kind;
    public final Object target, payload;

    public WifiTask(int n, Object t, Object p) {
        kind = n;
        target = t;
        payload = p;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                WifiStatsTracker t = (WifiStatsTracker) target;
                final StatPacket packet = (StatPacket) payload;
                // A packet whose BSSID no longer matches the tracker's last one is dropped without
                // saving.
                if (TextUtils.equals(t.lastBssid, packet.getBssid())) {
                    // Reschedules this same task one second later while the scan results fail to
                    // update the packet and the try count is below 2. For example, count 0 with no
                    // update retries, while count 2 saves the packet as it is.
                    if (!packet.updateScanResultBasedWifiInfo(((WifiHelper) t.wifiProvider).getScanResults()) && packet.getUpdateTriesCount() < 2) {
                        t.scheduler.schedule(this, 1L, TimeUnit.SECONDS);
                    } else {
                        t.savePacket(packet);
                    }
                }
                break;
            }
            default: {
                Intent intent = (Intent) payload;
                NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                DispatchReceiver receiver = (DispatchReceiver) target;
                AntiThiefPermissionHelper helper = (AntiThiefPermissionHelper) ((WeakReference<?>) receiver.getController()).get();
                // The controller is weakly referenced, so once it is collected the broadcast is
                // ignored.
                if (helper == null) {
                    break;
                }
                NetworkInfo.State state = ((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)).getState();
                WifiHelper wifiHelper = (WifiHelper) helper.fifth;
                // States other than CONNECTED and DISCONNECTED keep the previous connectedInfo.
                if (NetworkInfo.State.CONNECTED == state) {
                    wifiHelper.connectedInfo = (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                } else if (NetworkInfo.State.DISCONNECTED == state) {
                    wifiHelper.connectedInfo = null;
                }
                // A reference whose target has been collected still passes null to the handler.
                for (WeakReference reference : (Collection<WeakReference>) ((HashMap) helper.third).values()) {
                    ReferenceHandler.handle(reference.get(), state, wifiHelper.connectedInfo);
                }
                ((WifiStatsTracker) helper.fourth).onNetworkStateChanged(ni.getState());
                break;
            }
        }
    }
}
