package app.devicepolicy;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Asks for location permissions; the activity gets the answer under request code 3 for the
 * foreground permissions and 2 for the background one.
 */
public final class PermissionRequester {
    public static final int REQUEST_FOREGROUND = 3;
    public static final int REQUEST_BACKGROUND = 2;

    private PermissionRequester() {
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_FOREGROUND);
    }

    public static void requestBackgroundPermission(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_BACKGROUND);
    }
}
