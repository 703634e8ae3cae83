// Stand-in for the realtime fetcher of Firebase Remote Config (not served): fetches when enabled and not backing off, otherwise schedules the next try for when the backoff ends.
package app.remoteconfig;

import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.fenvoro.DispatchTask;

public class ConfigFetcher {
    public final Object installations;
    public final ScheduledExecutorService executor;
    public final Backoff backoff = new Backoff();
    private final boolean enabled = true;

    public ConfigFetcher(Object installations, ScheduledExecutorService executor) {
        this.installations = installations;
        this.executor = executor;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /** Runs the fetch step again once the current backoff has ended. */
    public void scheduleRetry() {
        long delay = Math.max(0L, this.backoff.current().retryAfter.getTime() - System.currentTimeMillis());
        this.executor.schedule(new DispatchTask(this, 27), delay, TimeUnit.MILLISECONDS);
    }

    /** The backoff after failed fetches. */
    public static final class Backoff {
        private BackoffState state = new BackoffState(0, new Date(0L));

        public synchronized BackoffState current() {
            return this.state;
        }

        /** A fetch succeeded: the next one may run at once. */
        public synchronized void reset() {
            this.state = new BackoffState(0, new Date(0L));
        }

        /** A fetch failed: the wait doubles with each failure in a row, from 1 minute to at most 4 hours. */
        public synchronized void recordFailure() {
            int failures = this.state.failures + 1;
            long wait = Math.min(TimeUnit.MINUTES.toMillis(1L << Math.min(failures - 1, 8)), TimeUnit.HOURS.toMillis(4));
            this.state = new BackoffState(failures, new Date(System.currentTimeMillis() + wait));
        }
    }
}
