package app.logging;

import android.util.Log;

/**
 * Log lines of the secure storage.
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void logCreateKey() {
        Logger2.write(Log.INFO, Logger2.tag("SecureStorage"), "Creating fingerprint key", null);
    }
}
