// Stand-in for Firebase Remote Config's metadata client (firebase-config, not served): the status and time of the last fetch and the backoff of the realtime stream, kept in shared preferences.
package config;

import android.content.SharedPreferences;

import java.util.Date;

public class FetchStatusStore {
    public static final Date NO_BACKOFF = new Date(-1L);
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;
    public static final int LAST_FETCH_STATUS_THROTTLED = 2;

    public final Object lock = new Object();
    public final SharedPreferences preferences;

    public FetchStatusStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void markFailed() {
        synchronized (this.lock) {
            this.preferences.edit().putInt("last_fetch_status", LAST_FETCH_STATUS_FAILURE).apply();
        }
    }

    public void markThrottled() {
        synchronized (this.lock) {
            this.preferences.edit().putInt("last_fetch_status", LAST_FETCH_STATUS_THROTTLED).apply();
        }
    }

    public int getLastFetchStatus() {
        return this.preferences.getInt("last_fetch_status", 0);
    }

    public long getLastFetchTimeMillis() {
        return this.preferences.getLong("last_fetch_time_in_millis", -1L);
    }

    public void setRealtimeBackoff(int failedStreams, Date backoffEnd) {
        synchronized (this.lock) {
            this.preferences.edit().putInt("num_failed_realtime_streams", failedStreams)
                    .putLong("realtime_backoff_end_time_in_millis", backoffEnd.getTime()).apply();
        }
    }

    public int getRealtimeFailedStreams() {
        return this.preferences.getInt("num_failed_realtime_streams", 0);
    }

    public Date getRealtimeBackoffEnd() {
        return new Date(this.preferences.getLong("realtime_backoff_end_time_in_millis", NO_BACKOFF.getTime()));
    }
}
