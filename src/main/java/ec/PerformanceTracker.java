package ec;

import android.os.SystemClock;

import app.logging.Logger2;

/**
 * Measures how long parts of the app live or run. Each timer logs its duration when stopped.
 */
public final class PerformanceTracker {
    private final String name;

    public PerformanceTracker(String name) {
        this.name = name;
    }

    public Timer createTimer() {
        return new Timer(this.name);
    }

    /**
     * One measurement: from start() to stop(), on the uptime clock. Stopping a timer that was not
     * started does nothing.
     */
    public static final class Timer {
        private final String name;
        private long startedAt = -1L;

        Timer(String name) {
            this.name = name;
        }

        public synchronized void start() {
            this.startedAt = SystemClock.elapsedRealtime();
        }

        public synchronized void stop() {
            if (this.startedAt < 0) {
                return;
            }
            long durationMs = SystemClock.elapsedRealtime() - this.startedAt;
            this.startedAt = -1L;
            Logger2.logMessage("PerformanceTracker", this.name + " took " + durationMs + " ms");
        }
    }
}
