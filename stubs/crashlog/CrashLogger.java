// Stand-in for a part of Firebase Crashlytics (its logger is not public in the served library): writes Crashlytics messages to the Android log under the "FirebaseCrashlytics" tag.
package crashlog;

import android.util.Log;

public final class CrashLogger {
    public static final String TAG = "FirebaseCrashlytics";
    public static final CrashLogger defaultLogger = new CrashLogger(TAG);

    private final String tag;

    public CrashLogger(String tag) {
        this.tag = tag;
    }

    /** True when the Android log takes messages of that level for the tag. */
    public boolean canLog(int level) {
        return Log.isLoggable(this.tag, level);
    }

    public void debug(String message) {
        if (canLog(Log.DEBUG)) {
            Log.d(this.tag, message);
        }
    }

    public void error(String message, Throwable error) {
        if (canLog(Log.ERROR)) {
            Log.e(this.tag, message, error);
        }
    }
}
