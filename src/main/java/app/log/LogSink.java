package app.log;

import android.util.Log;

/**
 * Receives the application's log records. Only {@link #log(int, String, String, Throwable)} must
 * be written; each level method hands its record to it with that level's priority. log and write
 * take failures, so they go out at ERROR.
 */
public interface LogSink {
    void log(int priority, String tag, String message, Throwable exception);

    default void log(String tag, String message, Throwable exception) {
        log(Log.ERROR, tag, message, exception);
    }

    default void write(String tag, String message, Throwable exception) {
        log(Log.ERROR, tag, message, exception);
    }

    default void error(String tag, String message, Throwable exception) {
        log(Log.ERROR, tag, message, exception);
    }

    default void logError(String tag, String message, Throwable exception) {
        log(Log.ERROR, tag, message, exception);
    }

    default void reportError(String tag, String message, Throwable exception) {
        log(Log.ERROR, tag, message, exception);
    }

    default void warn(String tag, String message, Throwable exception) {
        log(Log.WARN, tag, message, exception);
    }

    default void warning(String tag, String message, Throwable exception) {
        log(Log.WARN, tag, message, exception);
    }

    default void logWarning(String tag, String message, Throwable exception) {
        log(Log.WARN, tag, message, exception);
    }

    default void info(String tag, String message, Throwable exception) {
        log(Log.INFO, tag, message, exception);
    }

    default void debug(String tag, String message, Throwable exception) {
        log(Log.DEBUG, tag, message, exception);
    }
}
