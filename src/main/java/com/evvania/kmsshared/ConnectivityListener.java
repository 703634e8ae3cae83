package com.evvania.kmsshared;

/**
 * Told when the device goes online or offline.
 */
public interface ConnectivityListener {
    void onConnectivityStateChanged(ConnectivityState state);
}
