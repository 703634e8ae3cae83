/*
 * Runnable that brings the device's saved Wi-Fi configurations in line with the networks kept in
 * settings. It diffs two lists loaded from the settings networks store and removes every platform
 * configuration whose SSID appears in the diff's items. It then lets the owning manager re-add the
 * diff's added and changed networks, runs the owner's refresh, saves the platform configuration
 * and reconnects if a removed network had been in use.
 */
package unnamed;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.evvania.libadminkit.settings.wifi.NetworkConfigLists;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

final class WifiChangesApplier implements Runnable {
    private WifiNetworkManager2 owner;

    WifiChangesApplier(WifiNetworkManager2 owner) {
        this.owner = owner;
        
    }

    @Override
    public final void run() {
        WifiNetworksData networks = ((WifiNetworksStore)Settings2.instance.getSection(22)).loadNetworks(0);
        // getChangesFrom with false compares the list loaded with argument 0 against the one
        // loaded with argument 1; the removals below come from the result's items list.
        NetworkConfigLists changesFrom = networks.getChangesFrom(((WifiNetworksStore)Settings2.instance.getSection(22)).loadNetworks(1), false);
        Iterator ncIter = Collections.unmodifiableList(changesFrom.items).iterator();
        while(true) {
            if(!ncIter.hasNext()) {
                break;
            }

            Object removedNetwork = ncIter.next();
            ArrayList configurations = this.owner.wifiStorage.findBySsid(((WifiNetworkData)removedNetwork).getSsid());
            Iterator confIter = configurations.iterator();
            while(true) {
                if(!confIter.hasNext()) {
                    break;
                }

                Object configuration = confIter.next();
                WifiNetworkManager2 manager = this.owner;
                int networkId = ((WifiConfiguration)configuration).networkId;
                manager.wifiStorage.removeNetwork(networkId);
            }
        }

        // applyNetworkChanges returns the SSID that was connected when one of its networks was
        // removed, or null. Reconnection happens only after the refresh and the save.
        String result = this.owner.applyNetworkChanges(changesFrom);
        this.owner.refreshWifiNetworks();
        ((WifiManager)this.owner.context.getSystemService("wifi")).saveConfiguration();
        if(result != null) {
            this.owner.connectToNetwork(result);
        }
    }
}
