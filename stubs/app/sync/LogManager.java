// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the logger of the service and its verbose channel.
package app.sync;

import android.util.Log;

public final class LogManager {
    /** One log level. */
    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(Object... parts) {
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
            Log.println(priority, Logger.TAG, sb.toString());
        }

        public void logWith(Throwable error, Object... parts) {
            log(parts);
            Log.println(priority, Logger.TAG, Log.getStackTraceString(error));
        }
    }

    public final Logger logger = new Logger();
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel warn = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);
    private volatile boolean initialized = true;

    public boolean isInitialized() {
        return initialized;
    }

    public static LogEntry logEntryFor(String appId) {
        return new LogEntry(appId);
    }
}
