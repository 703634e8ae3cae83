package app.network;

import android.content.Context;

import app.sdk.SdkStartTask;
import app.storage.StorageUtils;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.norsavia.impl.NorsaViaImpl;

/**
 * Waits for the network to come back, then runs the start task it was made for once and stops
 * listening.
 */
public final class NetworkStateListener implements network.NetworkStateListener {
    public final Context context;
    public final int kind;

    public NetworkStateListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState networkState) {
        if (networkState != NetworkStateNotifierInterface.NetworkState.Disconnected) {
            NorsaViaImpl.getInstance().networkNotifier.removeListener(this);
            StorageUtils.getScheduledExecutor().submit(new SdkStartTask(kind, context));
        }
    }
}
