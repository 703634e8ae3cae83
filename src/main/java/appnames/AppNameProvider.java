package appnames;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The names that installed applications show to the user.
 */
public final class AppNameProvider {
    private final Context context;

    public AppNameProvider(Context context) {
        this.context = context;
    }

    /** The application's label, or null when the package is not installed. */
    public String getAppName(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            CharSequence label = packageManager.getApplicationLabel(info);
            return label != null ? label.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
