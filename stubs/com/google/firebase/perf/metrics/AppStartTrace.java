// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): the app start trace: the first drawn view, and whether the start ran in the background.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;

public final class AppStartTrace {
    public final TransportManager b = TransportManager.getInstance();
    /** When the first frame was drawn; null until then. */
    public Object j;
    /** True when the app started without a visible activity. */
    public boolean s;
}
