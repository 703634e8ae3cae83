// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): the log of the service, with the message and its values on one line.
package app.sync;

import android.util.Log;

public final class Logger {
    static final String TAG = "FA";

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void error(String message, Object... values) {
        Log.e(TAG, format(message, values));
    }

    public void warn(String message, Object... values) {
        Log.w(TAG, format(message, values));
    }

    static String format(String message, Object... values) {
        StringBuilder sb = new StringBuilder(message);
        for (Object value : values) {
            sb.append(", ").append(value);
        }
        return sb.toString();
    }
}
