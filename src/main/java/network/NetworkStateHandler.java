package network;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;

/** Keeps the network state last reported to it; until a report comes, the state is unknown (null). */
public final class NetworkStateHandler implements NetworkStateListener {
    private volatile NetworkStateNotifierInterface.NetworkState state;

    @Override
    public void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState networkState) {
        this.state = networkState;
    }

    public NetworkStateNotifierInterface.NetworkState getState() {
        return state;
    }
}
