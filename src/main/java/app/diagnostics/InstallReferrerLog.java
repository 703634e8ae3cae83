package app.diagnostics;

import android.util.Log;

/**
 * Logs the messages of the install referrer connection.
 */
public final class InstallReferrerLog {
    private static final String TAG = "InstallReferrer";

    private InstallReferrerLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
