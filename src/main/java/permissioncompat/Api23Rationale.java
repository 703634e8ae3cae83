package permissioncompat;

import android.app.Activity;

/** Whether to explain a permission before asking for it again, as Android 23 and later answer it. */
public final class Api23Rationale {
    private Api23Rationale() {
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
