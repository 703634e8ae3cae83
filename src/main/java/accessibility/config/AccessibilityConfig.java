package accessibility.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * How the accessibility dispatcher runs, read from the application's manifest meta-data. A key
 * that is absent keeps its default: package filtering on, package updates tracked, events handled
 * on one background thread.
 */
public final class AccessibilityConfig {
    public static final String KEY_IGNORE_PACKAGE_NAME_FILTERING = "accessibility.ignore_package_name_filtering";
    public static final String KEY_REGISTER_PACKAGE_UPDATES = "accessibility.register_package_updates";
    public static final String KEY_RUN_ON_BACKGROUND_THREAD = "accessibility.run_on_background_thread";
    public static final String KEY_RUN_ON_BACKGROUND_MULTITHREADED = "accessibility.run_on_background_multithreaded";

    public final boolean ignorePackageNameFiltering;
    public final boolean registerPackageUpdates;
    public final boolean runOnBackgroundThread;
    public final boolean runOnBackgroundMultithreaded;

    /**
     * A null context gives the defaults. The source is the configuration the caller builds the
     * dispatcher with; the flags themselves come from the meta-data.
     */
    public AccessibilityConfig(Context context, Object source) {
        Bundle metaData = null;
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                metaData = null;
            }
        }
        if (metaData == null) {
            metaData = Bundle.EMPTY;
        }
        this.ignorePackageNameFiltering = metaData.getBoolean(KEY_IGNORE_PACKAGE_NAME_FILTERING, false);
        this.registerPackageUpdates = metaData.getBoolean(KEY_REGISTER_PACKAGE_UPDATES, true);
        this.runOnBackgroundThread = metaData.getBoolean(KEY_RUN_ON_BACKGROUND_THREAD, true);
        this.runOnBackgroundMultithreaded = metaData.getBoolean(KEY_RUN_ON_BACKGROUND_MULTITHREADED, false);
    }
}
