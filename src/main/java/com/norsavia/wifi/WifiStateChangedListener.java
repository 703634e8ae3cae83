package com.norsavia.wifi;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

/**
 * Told when the Wi-Fi connection changes state.
 */
public interface WifiStateChangedListener {
    /**
     * @param state    the new state of the Wi-Fi network
     * @param wifiInfo the connection's details; may be null when disconnected
     */
    void onWifiStateChanged(NetworkInfo.State state, WifiInfo wifiInfo);
}
