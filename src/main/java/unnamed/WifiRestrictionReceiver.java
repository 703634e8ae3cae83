/*
 * Turns Wi-Fi off whenever it is enabled or enabling and the restriction flag (value 6 of settings
 * section 14) is true, and otherwise asks the protection holder to refresh its Wi-Fi networks. It
 * runs on system Wi-Fi state broadcasts and on its own custom action, which refresh() sends so the
 * rule is reapplied on demand.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.evvania.device.HardwareFeature;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.kmsshared.KMSLog;

public final class WifiRestrictionReceiver extends BroadcastReceiver implements ControlledReceiver {
    private static final IntentFilter stateFilter;

    static {
        stateFilter = new IntentFilter();
        stateFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        // The custom action reaches onReceive only while the receiver is registered, so refresh()
        // has no effect after unregister.
        stateFilter.addAction("com.evvania.device.wifi.controller.action.WIFI_AVAILABILITY_UPDATE_REQUIRED");
    }

    private DeviceControlFeatureListener listener;

    public WifiRestrictionReceiver(DeviceControlFeatureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void register(Context context) {
        context.registerReceiver(this, stateFilter);
    }

    @Override
    public final void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        if (wifiManager != null) {
            int wifiState = wifiManager.getWifiState();
            if (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING) {
                if (((Boolean) ((RestrictionsSettings) Settings2.instance.getSection(14)).getValue(6)).booleanValue()) {
                    // This is false for refresh-triggered broadcasts and true for genuine Wi-Fi
                    // state changes, so the listener can tell the two apart.
                    boolean stateChanged = !"com.evvania.device.wifi.controller.action.WIFI_AVAILABILITY_UPDATE_REQUIRED".equals(intent.getAction());
                    // The listener is told only when the disable call reports success; a failure
                    // is just logged.
                    if (wifiManager.setWifiEnabled(false)) {
                        if (this.listener != null) {
                            this.listener.onFeatureChanged(HardwareFeature.Wifi, false, stateChanged);
                        }
                        KMSLog.info("Wi-Fi disabled");
                    } else {
                        KMSLog.warn("Cannot disable Wi-Fi");
                    }
                } else {
                    KMSApplication.getProtectionHolder().refreshWifiNetworks();
                }
            }
        }
    }

    @Override
    public final void refresh(Context context) {
        context.sendBroadcast(new Intent("com.evvania.device.wifi.controller.action.WIFI_AVAILABILITY_UPDATE_REQUIRED"));
    }
}
