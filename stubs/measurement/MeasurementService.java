// Stand-in for the measurement service of Google Analytics for Firebase (its internal classes are
// not served under these names): the service's logger writes to the Android log under the tag
// "FA"; monitored and not-monitored variants log alike, as no monitoring upload is made here.
package measurement;

import android.util.Log;

public class MeasurementService {
    private final Logger logger = new Logger();

    public Logger logger() {
        return logger;
    }

    public static final class Logger {
        public final Level debug = new Level(Log.DEBUG);
        public final Level verbose = new Level(Log.VERBOSE);
        public final Level info = new Level(Log.INFO);
        public final Level warn = new Level(Log.WARN);
        public final Level warnMonitored = new Level(Log.WARN);
        public final Level warnNotMonitored = new Level(Log.WARN);
        public final Level error = new Level(Log.ERROR);
        public final Level errorMonitored = new Level(Log.ERROR);
        public final Level errorNotMonitored = new Level(Log.ERROR);
    }

    /** One log level of the logger. */
    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void logWithArg(Object arg, String message) {
            Log.println(priority, "FA", message + ": " + arg);
        }

        public void logWithTwoArgs(String message, Object arg1, Object arg2) {
            Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2);
        }

        public void logWithThreeArgs(String message, Object arg1, Object arg2, Object arg3) {
            Log.println(priority, "FA", message + ": " + arg1 + ", " + arg2 + ", " + arg3);
        }
    }
}
