package com.evvania.kmsshared;

/**
 * Answers whether the device currently has a network connection.
 */
public interface ConnectionStateHolder {
    boolean isNetworkAvailable();

    boolean isWifiConnected();
}
