package config;

import com.evvania.kmsshared.KMSApplication;

/**
 * Facts about the build of the running app.
 */
public final class BuildConfigInfoProvider {
    /** The application id: the package name the app is installed under. */
    public String getApplicationId() {
        return KMSApplication.getInstance().getPackageName();
    }
}
