package permissioncompat;

import android.app.Activity;

/** Whether to explain a permission before asking for it again, as Android 31 and later answer it. */
public final class Api31Rationale {
    private Api31Rationale() {
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
