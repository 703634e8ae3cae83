/*
 * Declares one callback that receives each new network state value.
 */
package network;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState networkState);
}
