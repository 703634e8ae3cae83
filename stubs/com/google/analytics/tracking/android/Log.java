// Stand-in for Google Analytics v3's Log: the library's messages go to the Android log under "GAV3".
package com.google.analytics.tracking.android;

public final class Log {

    private static final String TAG = "GAV3";

    private Log() {
    }

    public static void i(String message) {
        android.util.Log.i(TAG, message);
    }

    public static void v(String message) {
        android.util.Log.v(TAG, message);
    }
}
