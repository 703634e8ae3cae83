// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the service's log, one channel a level.
package app.measurement;

import android.util.Log;

public class MeasurementLog {
    public final Channel verbose = new Channel(Log.VERBOSE);
    public final Channel debug = new Channel(Log.DEBUG);
    public final Channel warning = new Channel(Log.WARN);
    public final Channel error = new Channel(Log.ERROR);

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        /**
         * Writes the parts of the message, separated by spaces.
         */
        public void log(Object... parts) {
            StringBuilder message = new StringBuilder();
            for (Object part : parts) {
                if (message.length() > 0) {
                    message.append(' ');
                }
                message.append(part);
            }
            Log.println(priority, "FA", message.toString());
        }

        /** Writes the message, then the error's stack trace. */
        public void logWith(Throwable error, Object... parts) {
            log(parts);
            Log.println(priority, "FA", Log.getStackTraceString(error));
        }
    }
}
