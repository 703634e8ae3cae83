package com.evvania.kmsshared;

import android.util.Log;

/**
 * The application's log. Messages go to the Android log under their tag ("KMS" when none is
 * given); messages below the level set with {@link #setLevel} are dropped.
 */
public final class KMSLog {
    private static final String DEFAULT_TAG = "KMS";

    public enum Level {
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    private static volatile Level level = Level.DEBUG;

    private KMSLog() {
    }

    public static void setLevel(Level newLevel) {
        level = newLevel;
    }

    private static void write(Level messageLevel, String tag, String message, Throwable throwable) {
        if (messageLevel.priority < level.priority) {
            return;
        }
        String text = message != null ? message : "";
        if (throwable != null) {
            text = text.isEmpty() ? Log.getStackTraceString(throwable) : text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(messageLevel.priority, tag != null ? tag : DEFAULT_TAG, text);
    }

    // Debug

    public static void log(String message) {
        write(Level.DEBUG, DEFAULT_TAG, message, null);
    }

    public static void log(String tag, String message) {
        write(Level.DEBUG, tag, message, null);
    }

    public static void debug(String message) {
        write(Level.DEBUG, DEFAULT_TAG, message, null);
    }

    public static void debug(String tag, String message) {
        write(Level.DEBUG, tag, message, null);
    }

    public static void d(String message) {
        write(Level.DEBUG, DEFAULT_TAG, message, null);
    }

    public static void d(String tag, String message) {
        write(Level.DEBUG, tag, message, null);
    }

    public static void b(String tag, String message) {
        write(Level.DEBUG, tag, message, null);
    }

    public static void logWithTag(String tag, String message) {
        write(Level.DEBUG, tag, message, null);
    }

    // Info

    public static void info(String message) {
        write(Level.INFO, DEFAULT_TAG, message, null);
    }

    public static void info(String tag, String message) {
        write(Level.INFO, tag, message, null);
    }

    public static void logInfo(String message) {
        write(Level.INFO, DEFAULT_TAG, message, null);
    }

    public static void logMessage(String tag, String message) {
        write(Level.INFO, tag, message, null);
    }

    // Warning

    public static void warn(String message) {
        write(Level.WARN, DEFAULT_TAG, message, null);
    }

    public static void warn(String tag, String message) {
        write(Level.WARN, tag, message, null);
    }

    public static void warning(String tag, String message) {
        write(Level.WARN, tag, message, null);
    }

    public static void logWarning(String message) {
        write(Level.WARN, DEFAULT_TAG, message, null);
    }

    public static void c(String tag, String message) {
        write(Level.WARN, tag, message, null);
    }

    // Error

    public static void error(String message) {
        write(Level.ERROR, DEFAULT_TAG, message, null);
    }

    public static void error(Throwable throwable) {
        write(Level.ERROR, DEFAULT_TAG, null, throwable);
    }

    public static void error(String message, Throwable throwable) {
        write(Level.ERROR, DEFAULT_TAG, message, throwable);
    }

    public static void error(String tag, String message) {
        write(Level.ERROR, tag, message, null);
    }

    public static void error(String tag, String message, Throwable throwable) {
        write(Level.ERROR, tag, message, throwable);
    }

    public static void a(Throwable throwable) {
        write(Level.ERROR, DEFAULT_TAG, null, throwable);
    }

    public static void a(String tag, String message) {
        write(Level.ERROR, tag, message, null);
    }

    public static void a(String tag, Throwable throwable) {
        write(Level.ERROR, tag, null, throwable);
    }

    public static void logException(Throwable throwable) {
        write(Level.ERROR, DEFAULT_TAG, null, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        write(Level.ERROR, tag, null, throwable);
    }

    public static void logTaggedException(String tag, Throwable throwable) {
        write(Level.ERROR, tag, null, throwable);
    }

    public static void logExceptionWithMessage(Throwable throwable, String message) {
        write(Level.ERROR, DEFAULT_TAG, message, throwable);
    }

    public static void logError(String tag, Throwable throwable) {
        write(Level.ERROR, tag, null, throwable);
    }

    public static void logError(Throwable throwable, String message) {
        write(Level.ERROR, DEFAULT_TAG, message, throwable);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        write(Level.ERROR, tag, message, throwable);
    }

    public static void logWithException(String tag, String message, Throwable throwable) {
        write(Level.ERROR, tag, message, throwable);
    }
}
