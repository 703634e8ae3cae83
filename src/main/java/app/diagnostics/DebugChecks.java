package app.diagnostics;

import android.util.Log;

/**
 * Reports a state that should not happen; the app goes on.
 */
public final class DebugChecks {
    private static final String TAG = "DebugChecks";

    private DebugChecks() {
    }

    public static void reportDebugCheck(String message) {
        Log.e(TAG, message, new IllegalStateException(message));
    }
}
