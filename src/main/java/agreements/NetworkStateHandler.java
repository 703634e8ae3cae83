package agreements;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.dorrarex.components.statistics.AgreementManager;

import network.NetworkStateListener;

/**
 * Waits for the network for the agreement manager: once any connection is up, the pending
 * acceptances are processed on the manager's executor.
 */
public final class NetworkStateHandler implements NetworkStateListener {
    public final AgreementManager manager;
    public final int mode;

    public NetworkStateHandler(AgreementManager manager, int mode) {
        this.manager = manager;
        this.mode = mode;
    }

    @Override
    public void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState networkState) {
        if (networkState == NetworkStateNotifierInterface.NetworkState.Disconnected) {
            return;
        }
        manager.executor.execute(() -> AgreementManager.refresh(manager));
    }
}
