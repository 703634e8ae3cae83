// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): a duration in milliseconds.
package com.google.firebase.perf.util;

public final class g {
    public final long millis;

    public g(long millis) {
        this.millis = millis;
    }
}
