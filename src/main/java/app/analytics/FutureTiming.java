package app.analytics;

import android.os.SystemClock;

import java.util.concurrent.Future;

/**
 * Pairs a {@link Future} with the time at which it was created.
 */
public final class FutureTiming {
    public final Future future;
    public final long startTimeMillis;

    public FutureTiming(Future future) {
        this.future = future;
        this.startTimeMillis = SystemClock.elapsedRealtime();
    }
}
