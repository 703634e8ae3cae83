package com.dorrarex.components.log;

import com.evvania.kmsshared.KMSLog;

/**
 * The components' log, written to the application log ({@link KMSLog}) under the caller's tag.
 * Events are logged at info level.
 */
public final class KLLog {
    private KLLog() {
    }

    public static void d(String tag, String message) {
        KMSLog.debug(tag, message);
    }

    public static void debug(String tag, String message) {
        KMSLog.debug(tag, message);
    }

    public static void i(String tag, String message) {
        KMSLog.info(tag, message);
    }

    public static void logEvent(String tag, String message) {
        KMSLog.info(tag, message);
    }

    public static void logMessage(String tag, String message) {
        KMSLog.logMessage(tag, message);
    }

    public static void warn(String tag, String message) {
        KMSLog.warn(tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        KMSLog.logException(tag, throwable);
    }

    public static void error(String tag, Throwable throwable) {
        KMSLog.logException(tag, throwable);
    }

    public static void error(String tag, String message) {
        KMSLog.error(tag, message);
    }

    public static void logException(String tag, Throwable throwable) {
        KMSLog.logException(tag, throwable);
    }
}
