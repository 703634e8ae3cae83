package app.errors;

import android.util.Log;

/**
 * Reports an unexpected but recoverable error, so it is seen without stopping the caller.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    /** The message is optional; without it the error's own message is logged. */
    public static void report(Throwable error, String message) {
        Log.e(TAG, message != null ? message : String.valueOf(error.getMessage()), error);
    }
}
