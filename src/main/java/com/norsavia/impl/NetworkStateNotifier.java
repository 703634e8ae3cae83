/*
 * Tracks network connectivity as one of three states and sends the state's index to native code
 * through notifyKsn. It sends once at construction and again only when a connectivity broadcast
 * reveals a change. newInstance picks the Lollipop subclass on API 21 and later. The receiver
 * holds only a weak reference, so it does not keep the notifier reachable; finalize unregisters
 * it.
 */
package com.norsavia.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.ref.WeakReference;

import com.evvania.ksn.locator.ServiceLocator;

public class NetworkStateNotifier {

    private final static String TAG = NetworkStateNotifier.class.getSimpleName();

    public enum NetworkState {
        Disconnected,
        ConnectedMobile,
        ConnectedWIFI;

        /**
         * The native side receives the ordinal, so reordering these constants changes the values
         * sent.
         */
        public int getNativeIndex() {
            return ordinal();
        }
    }

    /**
     * Last state sent; notifyKsnIfNeeded compares against it to suppress repeat notifications.
     */
    private NetworkState mNetworkState;
    protected final Context mContext;

    private final NetworkChangesReceiver mReceiver;

    public static NetworkStateNotifier newInstance(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new NetworkStateNotifierLollipop(context)
                : new NetworkStateNotifier(context);
    }

    private native void notifyKsn(int nativePointer, int state);

    NetworkStateNotifier(Context context) {
        // Keeping the application context lets the receiver registration outlive any activity
        // passed in.
        mContext = context.getApplicationContext();
        mNetworkState = getNetworkState(mContext);
        // The initial state is sent before the receiver is registered, so native code always gets
        // a starting value.
        notifyKsn(ServiceLocator.getInstance().getNativePointer(), mNetworkState.getNativeIndex());

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetworkChangesReceiver(this);
        mContext.registerReceiver(mReceiver, intentFilter);

    }

    private static class NetworkChangesReceiver extends BroadcastReceiver {

        private final WeakReference<NetworkStateNotifier> mNotifier;

        NetworkChangesReceiver(NetworkStateNotifier notifier) {
            mNotifier = new WeakReference<NetworkStateNotifier>(notifier);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            NetworkStateNotifier notifier = mNotifier.get();
            if (notifier != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                notifier.notifyKsnIfNeeded();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            mContext.unregisterReceiver(mReceiver);
        } finally {
            super.finalize();
        }
    }

    /**
     * Wi-Fi and Ethernet both map to ConnectedWIFI, any other connected type maps to
     * ConnectedMobile, and no active network or a network that is not connected gives
     * Disconnected.
     */
    public static NetworkState getNetworkState(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkState state = NetworkState.Disconnected;

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork
                && activeNetwork.isConnected()) {
            int type = activeNetwork.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    state = NetworkState.ConnectedWIFI;
                    break;
                default:
                    state = NetworkState.ConnectedMobile;
            }
        }
        return state;
    }

    protected void notifyKsnIfNeeded() {
        NetworkState newNetworkState = getNetworkState(mContext);
        // Example: Wi-Fi to Wi-Fi sends nothing; Wi-Fi to no network updates the field and sends
        // index 0.
        if (mNetworkState != newNetworkState) {
            mNetworkState = newNetworkState;
            notifyKsn(ServiceLocator.getInstance().getNativePointer(), mNetworkState.getNativeIndex());
        }
    }
}
