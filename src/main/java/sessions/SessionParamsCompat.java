package sessions;

import android.content.pm.PackageInstaller;

import androidx.annotation.RequiresApi;

/**
 * Package installer session settings that only newer Android versions know.
 */
public final class SessionParamsCompat {
    private SessionParamsCompat() {
    }

    /**
     * Lets the session install without asking the user, as the device owner may (Android 12 and
     * later).
     */
    @RequiresApi(31)
    public static void setRequireUserAction(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
