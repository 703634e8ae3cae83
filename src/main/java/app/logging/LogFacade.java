package app.logging;

public abstract class LogFacade {
    public static final LogWriter logger;

    static {
        LogWriter logWriter = new LogWriter();
        logWriter.enabled = false;
        logWriter.minLevel = 4;
        logger = logWriter;
    }

    public static void logError(String str, String str2) {
        LogWriter logWriter = logger;
        if (logWriter.isLoggable(6) && str2 != null) {
            LogWriter.writeLog(6, str, str2);
        }
    }

    public static void logInfo(String str, String str2) {
        LogWriter logWriter = logger;
        if (logWriter.isLoggable(4) && str2 != null) {
            LogWriter.writeLog(4, str, str2);
        }
    }

    public static void logInfoUntagged(String str) {
        if (str != null) {
            LogWriter.writeLog(4, "", str);
        }
    }

    public static void logWarnAlways(String str, String str2) {
        if (str2 != null) {
            LogWriter.writeLog(5, str, str2);
        }
    }

    public static void logWarn(String str, String str2) {
        LogWriter logWriter = logger;
        if (logWriter.isLoggable(5) && str2 != null) {
            LogWriter.writeLog(5, str, str2);
        }
    }

    public static StringBuilder newBuilder(String first) {
        return new StringBuilder(String.valueOf(first));
    }

    public static StringBuilder newBuilderWith(String first, String second) {
        return newBuilder(first).append(second);
    }

    public static String concat2(String first, String second) {
        return first + second;
    }
}
