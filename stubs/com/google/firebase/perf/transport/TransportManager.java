// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): the sender of performance metrics; every metric is dropped.
package com.google.firebase.perf.transport;

public final class TransportManager {
    private static final TransportManager INSTANCE = new TransportManager();

    public static TransportManager getInstance() {
        return INSTANCE;
    }

    /** Drops the metric. */
    public void c(Object metric, Object applicationProcessState) {
    }
}
