package scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.norsavia.impl.NetworkStateNotifierBase;

/**
 * Network state for the engine below API 23: follows the connectivity broadcasts and reports the
 * active network's kind (Wi-Fi, mobile or disconnected).
 */
public final class LegacyNetworkStateNotifier extends NetworkStateNotifierBase {
    public final Context context;
    private BroadcastReceiver receiver;

    public LegacyNetworkStateNotifier(Context context, long handle) {
        super(handle);
        this.context = context;
    }

    @Override
    public synchronized void start() {
        if (this.receiver != null) {
            return;
        }
        final ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setNetworkState(stateOf(connectivityManager.getActiveNetworkInfo()), false);
            }
        };
        this.context.registerReceiver(this.receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setNetworkState(stateOf(connectivityManager.getActiveNetworkInfo()), true);
    }

    /** The engine's view of a network: none or not connected, Wi-Fi, or any other kind as mobile. */
    static NetworkStateNotifierInterface.NetworkState stateOf(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NetworkStateNotifierInterface.NetworkState.Disconnected;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStateNotifierInterface.NetworkState.ConnectedWIFI;
        }
        return NetworkStateNotifierInterface.NetworkState.ConnectedMobile;
    }
}
