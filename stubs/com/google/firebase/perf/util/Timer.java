// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): a timer that measures elapsed time in microseconds from its start.
package com.google.firebase.perf.util;

import java.util.concurrent.TimeUnit;

public class Timer {
    /** Wall-clock start in microseconds. */
    public long a;
    private long startNanos;

    public Timer() {
        d();
    }

    /** Restarts the timer now. */
    public void d() {
        a = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        startNanos = System.nanoTime();
    }

    /** Microseconds elapsed since the start. */
    public long a() {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - startNanos);
    }
}
