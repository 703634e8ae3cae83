/*
 * Receives network state changes and looks at the registered network-state listeners supplied by
 * the configurator. Disconnected, ConnectedMobile and ConnectedWIFI share one branch.
 */
package app.core2;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;

import app.util.SharedHelpers;
import network.NetworkStateListener;

import com.norsavia.internal.NorsaViaConfigurator;

import java.util.Iterator;

public final class NetworkStateHandler implements NetworkStateListener {
    @Override
    public final void onNetworkStateChanged(
            NetworkStateNotifierInterface.NetworkState
                    networkState) {
        switch (networkState) {
            case Disconnected:
            case ConnectedMobile:
            case ConnectedWIFI:
                // The listener set comes from NorsaViaConfigurator. When it is empty the method
                // returns normally.
                Iterator<NetworkStateCallback> networkStateListener = NorsaViaConfigurator.getNetworkStateListeners().iterator();
                if (networkStateListener.hasNext()) {
                    SharedHelpers.rejectNonNullObject(networkStateListener.next());
                    throw null;
                }
                return;
        }
        // Reached only for a NetworkState constant that has no case above.
        throw new AssertionError();
    }
}
