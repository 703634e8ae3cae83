// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the logger of the service and its channels.
package app.sync;

import android.util.Log;

public final class LogManager extends app.measurement.MeasurementLog {
    public final Logger logger = new Logger();
    /** The warning channel, under the name the service's callers use. */
    public final Channel warn = warning;
    private volatile boolean initialized = true;

    public boolean isInitialized() {
        return initialized;
    }

    public static LogEntry logEntryFor(String appId) {
        return new LogEntry(appId);
    }
}
