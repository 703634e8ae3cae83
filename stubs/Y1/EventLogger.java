// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): its logger, writing to logcat.
package Y1;

import android.util.Log;

/** The measurement logger: an error and a warning channel, each writing to logcat. */
public final class EventLogger {
    private static final String TAG = "FA";

    public final Channel error = new Channel(Log.ERROR);
    public final Channel warning = new Channel(Log.WARN);

    /** Wraps a value for a log message; the wrapper prints as the value. */
    public static Object wrap(Object value) {
        return new Wrapped(value);
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(Throwable error, String message) {
            Log.println(priority, TAG, message + ": " + error);
        }

        public void log(String message, Object... args) {
            StringBuilder line = new StringBuilder(message);
            for (Object arg : args) {
                line.append(", ").append(arg);
            }
            Log.println(priority, TAG, line.toString());
        }
    }

    private static final class Wrapped {
        private final Object value;

        Wrapped(Object value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
