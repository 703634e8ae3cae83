package app.inventory;

/**
 * An application as shown in app lists and reports. Sources that know only the package and the
 * label, such as apps described by the other profile, keep the defaults: not a system app,
 * launchable, version unknown.
 */
public interface AppInfo {
    String getPackageName();

    CharSequence getLabel();

    default boolean isSystemApp() {
        return false;
    }

    /** True when the app has a launcher entry, that is when the user can see it. */
    default boolean hasLaunchIntent() {
        return true;
    }

    /** May be null when the package is gone or declares no version name. */
    default String getVersionName() {
        return null;
    }

    default boolean isInstalled() {
        return true;
    }

    default boolean isEnabled() {
        return true;
    }

    /** The launcher activity of the app, or null when the source does not know it. */
    default String getActivityName() {
        return null;
    }
}
