package handlers;

import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;

import com.norsavia.wifi.WifiStateChangedListener;

/**
 * Delivers a Wi-Fi state change to one listener held by a weak reference; a listener that has
 * been collected (null) is skipped.
 */
public final class ReferenceHandler {
    private ReferenceHandler() {
    }

    public static void handle(Object listener, NetworkInfo.State state, WifiInfo wifiInfo) {
        if (listener != null) {
            ((WifiStateChangedListener) listener).onWifiStateChanged(state, wifiInfo);
        }
    }
}
