// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the client task that logs one event; with no measurement service on this machine the event is dropped.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class Z implements Runnable {
    private final N_2 client;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final boolean fromApp;

    public Z(N_2 client, String origin, String name, Bundle params, boolean fromApp) {
        this.client = client;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.fromApp = fromApp;
    }

    @Override
    public void run() {
        if (!client.isCollectionEnabled()) {
            return;
        }
        // No measurement service: the event is dropped.
    }
}
