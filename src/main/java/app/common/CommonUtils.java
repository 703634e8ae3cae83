package app.common;

import android.app.Activity;
import android.content.Intent;

import app.license.LicenseStatus;

import com.evvania.activation.gui.LicenseInfoActivity;

/**
 * Helpers of the antivirus issues: dependency checks and the screen that explains why the
 * license does not allow an action.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }

    /** The screen that shows the license and what it allows. */
    public static Class<? extends Activity> getLicensingScreen(LicenseStatus license) {
        return LicenseInfoActivity.class;
    }

    public static void openLicensing(Activity activity, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
