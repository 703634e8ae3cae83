package app.scheduler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;

/**
 * Reads the network state of the device from its active network.
 */
public final class NetworkStateSource {

    private NetworkStateSource() {
    }

    /**
     * Disconnected without a connected active network; Wi-Fi or Ethernet count as Wi-Fi, any
     * other network as mobile.
     */
    public static NetworkStateNotifierInterface.NetworkState currentState(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        try {
            info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException ignored) {
        }
        if (info == null || !info.isConnected()) {
            return NetworkStateNotifierInterface.NetworkState.Disconnected;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkStateNotifierInterface.NetworkState.ConnectedWIFI;
        }
        return NetworkStateNotifierInterface.NetworkState.ConnectedMobile;
    }
}
