package com.dorrarex.location;

import com.evvania.kmsshared.ConnectivityListener;
import com.evvania.kmsshared.ConnectivityState;

/**
 * On any connectivity change this turns Wi-Fi back on, unless device policy forbids Wi-Fi or
 * changes to it.
 */
public final class WifiConnectivityListener implements ConnectivityListener {
    public final NetworkLocationProvider manager;

    public WifiConnectivityListener(NetworkLocationProvider networkLocationProvider) {
        this.manager = networkLocationProvider;
    }

    @Override // com.evvania.kmsshared.ConnectivityListener
    public final void onConnectivityStateChanged(ConnectivityState connectivityState) {
        NetworkLocationProvider networkLocationProvider = this.manager;
        // The policy check comes first, so a prohibited Wi-Fi setting is never overridden here.
        if (networkLocationProvider.getSystemManagementSettings().isWifiProhibited() || networkLocationProvider.getSystemManagementSettings().isWifiChangesProhibited()) {
            return;
        }
        // Wi-Fi is disabling or disabled
        int wifiState = networkLocationProvider.getWifiManager().getWifiState();
        if (wifiState == 0 || wifiState == 1) {
            networkLocationProvider.getWifiManager().setWifiEnabled(true);
        }
    }
}
