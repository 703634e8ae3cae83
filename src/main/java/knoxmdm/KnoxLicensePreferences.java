package knoxmdm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which Samsung Knox licences the device accepted: the backwards-compatible key and the
 * KPE key. The flags outlive the process, in their own preferences file.
 */
public final class KnoxLicensePreferences {
    private static final String FILE_NAME = "knox_license_preferences";
    private static final String KEY_BACKWARDS_LICENSE_ACTIVATED = "backwards_license_activated";
    private static final String KEY_KPE_LICENSE_ACTIVATED = "kpe_license_activated";

    private KnoxLicensePreferences() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setBackwardsLicenseActivated(Context context, boolean activated) {
        preferences(context).edit().putBoolean(KEY_BACKWARDS_LICENSE_ACTIVATED, activated).apply();
    }

    public static void setKpeLicenseActivated(Context context, boolean activated) {
        preferences(context).edit().putBoolean(KEY_KPE_LICENSE_ACTIVATED, activated).apply();
    }

    public static boolean isKpeLicenseActivated(Context context) {
        return preferences(context).getBoolean(KEY_KPE_LICENSE_ACTIVATED, false);
    }
}
