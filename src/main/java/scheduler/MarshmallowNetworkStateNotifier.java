package scheduler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.norsavia.impl.NetworkStateNotifierBase;

/**
 * Network state for the engine on API 23: watches networks with internet access through a network
 * callback and reports the active network's kind (Wi-Fi, mobile or disconnected) on each change.
 */
public final class MarshmallowNetworkStateNotifier extends NetworkStateNotifierBase {
    public final Context context;
    private ConnectivityManager.NetworkCallback callback;

    public MarshmallowNetworkStateNotifier(Context context, long handle) {
        super(handle);
        this.context = context;
    }

    @Override
    public synchronized void start() {
        if (this.callback != null) {
            return;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                setNetworkState(LegacyNetworkStateNotifier.stateOf(connectivityManager.getActiveNetworkInfo()), false);
            }

            @Override
            public void onLost(Network network) {
                setNetworkState(LegacyNetworkStateNotifier.stateOf(connectivityManager.getActiveNetworkInfo()), false);
            }
        };
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(request, this.callback);
        setNetworkState(LegacyNetworkStateNotifier.stateOf(connectivityManager.getActiveNetworkInfo()), true);
    }
}
