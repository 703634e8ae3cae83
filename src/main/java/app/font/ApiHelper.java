package app.font;

import android.app.ForegroundServiceStartNotAllowedException;

import androidx.annotation.RequiresApi;

/**
 * Calls that exist only on newer platform versions.
 */
public final class ApiHelper {
    private ApiHelper() {
    }

    /** True when the platform refused to start a foreground service from the background. */
    @RequiresApi(31)
    public static boolean isForegroundServiceStartNotAllowed(Exception e) {
        return e instanceof ForegroundServiceStartNotAllowedException;
    }
}
