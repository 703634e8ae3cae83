// Stand-in for the backoff record of Firebase Remote Config's realtime client (not served): how many fetches failed in a row and until when no fetch is made.
package app.remoteconfig;

import java.util.Date;

public final class BackoffState {
    public final int failures;
    public final Date retryAfter;

    public BackoffState(int failures, Date retryAfter) {
        this.failures = failures;
        this.retryAfter = retryAfter;
    }
}
