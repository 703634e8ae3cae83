package app.diagnostics;

import android.util.Log;

/**
 * Logs the messages of the install referrer connection.
 */
public final class Log2 {
    private static final String TAG = "InstallReferrer";

    private Log2() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
