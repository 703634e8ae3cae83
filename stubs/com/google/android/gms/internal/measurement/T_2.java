// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the client task that turns analytics collection on or off.
package com.google.android.gms.internal.measurement;

public final class T_2 implements Runnable {
    private final N_2 client;
    private final Boolean enabled;
    private final int kind;

    public T_2(N_2 client, Boolean enabled, int kind) {
        this.client = client;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.collectionEnabled = Boolean.TRUE.equals(enabled);
    }
}
