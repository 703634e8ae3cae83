// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): ends and starts the app's sessions.
package app.measurement;

public final class SessionManager {
    public final Timer timer = new Timer();
    private volatile long lastUpdate;
    private volatile boolean inForeground;

    /**
     * Records the session state at the given elapsed time.
     */
    public void update(boolean foreground, boolean force, long elapsedRealtime) {
        if (force || elapsedRealtime >= lastUpdate) {
            lastUpdate = elapsedRealtime;
            inForeground = foreground;
        }
    }

    public static final class Timer {
        private volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }
}
