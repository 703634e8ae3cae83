package app.inventory;

/**
 * An installed application as shown in app lists and reports.
 */
public interface AppInfo {
    String getPackageName();

    CharSequence getLabel();

    boolean isSystemApp();

    /** True when the app has a launcher entry, that is when the user can see it. */
    boolean hasLaunchIntent();

    /** May be null when the package is gone or declares no version name. */
    String getVersionName();
}
