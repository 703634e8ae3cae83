package p2p;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.norsavia.p2p.P2PSender;

import network.NetworkStateListener;

/**
 * Follows the network state for the peer-to-peer reports of the engine: they go out through the
 * sender only while a connection is up.
 */
public final class P2PNetworkListener implements NetworkStateListener {
    public final P2PSender sender;
    private volatile boolean connected;

    public P2PNetworkListener(P2PSender sender) {
        this.sender = sender;
    }

    @Override
    public void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState networkState) {
        connected = networkState != NetworkStateNotifierInterface.NetworkState.Disconnected;
    }

    /** Whether a connection is up, so that a report can be sent. */
    public boolean isConnected() {
        return connected;
    }
}
