package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * Registered while waiting for Wi-Fi to come up; unregisters itself after the first enabled
 * broadcast.
 */
final class WifiEnabledWaitReceiver extends BroadcastReceiver {
    private Runnable onEnabled;
    private WifiManager wifiManager;
    private WifiNetworkManager2 networkManager;
    private boolean wasEnabled;

    WifiEnabledWaitReceiver(WifiNetworkManager2 networkManager, Runnable onEnabled, WifiManager wifiManager, boolean wasEnabled) {
        this.networkManager = networkManager;
        this.onEnabled = onEnabled;
        this.wifiManager = wifiManager;
        this.wasEnabled = wasEnabled;
    }

    // Runs the pending action once Wi-Fi is enabled, then restores the previous Wi-Fi state.
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without the extra reads as WIFI_STATE_UNKNOWN and never triggers the action.
        if (intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED) {
            try {
                this.onEnabled.run();
            } finally {
                // Inside finally so that a throwing action still unregisters and restores the
                // former Wi-Fi state.
                context.unregisterReceiver(this);
                this.wifiManager.setWifiEnabled(this.wasEnabled);
            }

        }
    }
}
