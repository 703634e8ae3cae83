/*
 * Buffers and sends crash reports under a rate limit read from ConfigData. The constructor derives
 * a queue capacity from the config and feeds one single-thread executor from that bounded queue.
 * availableTokens raises or lowers the lastRefill counter once per elapsed interval, depending on
 * whether the queue is full. send logs the report, schedules it as an urgent event and attaches a
 * ReportCallback, flagged when the send falls within two seconds of construction.
 */
package app.crashlytics;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.datatransport.Priority;

import config2.ConfigData;

import app.daldavik.ScanHelper;

import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;

import com.google.android.datatransport.Event;

import support.Http2Connection;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RateLimiter {
    public final long intervalMillis;
    public int lastRefill;
    public final double maxBurst;
    public long lastUpdated;
    public final ScanHelper diagnostics;
    public final double refillRate;
    public final ThreadPoolExecutor executor;
    public final int capacity;
    public final ArrayBlockingQueue queue;
    public final long startTime;
    public final Http2Connection transport;

    /**
     * The config limit is in seconds and becomes intervalMillis; it must be positive, because
     * availableTokens divides by it.
     */
    public RateLimiter(Http2Connection transportWorker, ConfigData configData, ScanHelper scanHelper) {
        double d = configData.minValue;
        long millis = configData.limit * 1000L;
        this.maxBurst = d;
        this.refillRate = configData.maxValue;
        this.intervalMillis = millis;
        this.transport = transportWorker;
        this.diagnostics = scanHelper;
        this.startTime = SystemClock.elapsedRealtime();
        // The double is truncated to an int; a value below 1 gives capacity 0, and
        // ArrayBlockingQueue rejects that with IllegalArgumentException.
        int i = (int) this.maxBurst;
        this.capacity = i;
        ArrayBlockingQueue arrayBlockingQueue = new ArrayBlockingQueue(i);
        this.queue = arrayBlockingQueue;
        // With one core and one maximum thread, tasks run one at a time, and at most capacity
        // tasks can wait.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, arrayBlockingQueue);
        this.lastRefill = 0;
        this.lastUpdated = 0L;
    }

    /**
     * The first call only stamps lastUpdated, so it counts zero elapsed intervals.
     */
    public final int availableTokens() {
        if (this.lastUpdated == 0) {
            this.lastUpdated = System.currentTimeMillis();
        }
        // Whole intervals since the last change, rounded down: with a 60000 ms interval and 150 s
        // elapsed, this gives 2.
        int currentTimeMillis = (int) ((System.currentTimeMillis() - this.lastUpdated) / this.intervalMillis);
        // With a full queue, lastRefill rises by the interval count to at most 100; otherwise it
        // falls to at least 0. For example, lastRefill 5 and 2 intervals give 7 when full and 3
        // when not.
        int min = this.queue.size() == this.capacity ? Math.min(100, this.lastRefill + currentTimeMillis) : Math.max(0, this.lastRefill - currentTimeMillis);
        // lastUpdated resets only on a change, so partial intervals keep adding up until a whole
        // one has passed.
        if (this.lastRefill != min) {
            this.lastRefill = min;
            this.lastUpdated = System.currentTimeMillis();
        }
        return min;
    }

    public final void send(CrashlyticsReportWithSessionId crashlyticsReport, TaskCompletionSource namedTimedItem) {
        String m = "Sending report through Google DataTransport: " + crashlyticsReport.getSessionId();
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", m, null);
        }
        // The flag uses elapsedRealtime, which does not go back, and compares it with startTime
        // taken at construction.
        this.transport.schedule(Event.ofUrgent(crashlyticsReport.getReport()), new ReportCallback(this, namedTimedItem, SystemClock.elapsedRealtime() - this.startTime < 2000, crashlyticsReport));
    }
}
