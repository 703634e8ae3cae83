package com.evvania.kmsshared;

/**
 * Keeps the {@link ConnectivityListener}s and tells them when the device goes online or offline.
 */
public interface ConnectivityStateNotifier {
    void addListener(ConnectivityListener listener);

    void removeListener(ConnectivityListener listener);

    /**
     * Tells every listener the new state.
     */
    void onNetworkOnlineStateChanged(boolean online);
}
