package app.scheduler;

import android.content.Context;
import android.net.ConnectivityManager;

import com.norsavia.impl.NetworkStateNotifierBase;

import constraints.MultiNetworkCallback;

/**
 * Network state for the engine on API 24 and above: follows the default network through a
 * {@link MultiNetworkCallback} of type 1, which reports Wi-Fi, mobile or disconnected.
 */
public final class NetworkStateNotifier extends NetworkStateNotifierBase {
    public final Context context;
    private MultiNetworkCallback callback;

    public NetworkStateNotifier(Context context, long handle) {
        super(handle);
        this.context = context;
    }

    @Override
    public synchronized void start() {
        if (this.callback != null) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.callback = new MultiNetworkCallback(this, 1);
        connectivityManager.registerDefaultNetworkCallback(this.callback);
    }
}
