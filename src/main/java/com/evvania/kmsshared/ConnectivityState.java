package com.evvania.kmsshared;

/**
 * Whether the device has an internet connection, as reported to {@link ConnectivityListener}s.
 */
public final class ConnectivityState {
    public final boolean connected;

    public ConnectivityState(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        return "ConnectivityState(connected=" + connected + ")";
    }
}
