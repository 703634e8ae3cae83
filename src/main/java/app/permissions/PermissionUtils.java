package app.permissions;

import android.content.Context;
import android.os.Build;

import com.evvania.R;

/** Texts of the system permission screens that the instructions refer to. */
public final class PermissionUtils {
    private final Context context;

    public PermissionUtils(Context context) {
        this.context = context;
    }

    /**
     * The label of the "allow all the time" location option as the system shows it; before
     * Android 11 the system has no such label, so the app's own text is used.
     */
    public String getPermissionText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CharSequence label = this.context.getPackageManager().getBackgroundPermissionOptionLabel();
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        }
        return this.context.getString(R.string.str_location_permission_all_the_time);
    }
}
