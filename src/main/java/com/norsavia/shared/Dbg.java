package com.norsavia.shared;

import android.util.Log;

/**
 * Debug output of the SDK, written only when {@link SdkUtils#DEBUG_MODE} is on.
 */
public final class Dbg {
    private static final String LOG_HEADER = "NORSAVIA";

    private Dbg() {
    }

    public static void d(String tag, String message) {
        if (SdkUtils.DEBUG_MODE) {
            Log.d(LOG_HEADER, tag + ": " + message);
        }
    }

    public static void printStackTrace(Throwable throwable) {
        if (SdkUtils.DEBUG_MODE) {
            Log.d(LOG_HEADER, "", throwable);
        }
    }
}
