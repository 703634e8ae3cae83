/*
 * Provides static logging calls over one shared LogWriter that starts disabled with an INFO
 * threshold. Until its enabled flag is set, logError, logInfo and logWarn print nothing, while
 * logInfoUntagged and logWarnAlways skip the check. Every logging method drops null messages. The
 * builder helpers are plain string conveniences.
 */
package app.logging;

import android.util.Log;

public abstract class LogFacade {
    public static final LogWriter logger;

    static {
        LogWriter logWriter = new LogWriter();
        // While this is false, isLoggable rejects every level whatever minLevel is.
        logWriter.enabled = false;
        logWriter.minLevel = Log.INFO;
        logger = logWriter;
    }

    public static void logError(String tag, String message) {
        LogWriter logWriter = logger;
        if (logWriter.isLoggable(Log.ERROR) && message != null) {
            LogWriter.writeLog(Log.ERROR, tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        LogWriter logWriter = logger;
        if (logWriter.isLoggable(Log.INFO) && message != null) {
            LogWriter.writeLog(Log.INFO, tag, message);
        }
    }

    public static void logInfoUntagged(String message) {
        if (message != null) {
            LogWriter.writeLog(Log.INFO, "", message);
        }
    }

    public static void logWarnAlways(String tag, String message) {
        if (message != null) {
            LogWriter.writeLog(Log.WARN, tag, message);
        }
    }

    public static void logWarn(String tag, String message) {
        LogWriter logWriter = logger;
        if (logWriter.isLoggable(Log.WARN) && message != null) {
            LogWriter.writeLog(Log.WARN, tag, message);
        }
    }

    public static StringBuilder newBuilder(String first) {
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        return new StringBuilder(String.valueOf(first));
    }

    public static StringBuilder newBuilderWith(String first, String second) {
        return newBuilder(first).append(second);
    }

    public static String concat2(String first, String second) {
        // Plain concatenation, so null arguments appear as "null".
        return first + second;
    }
}
