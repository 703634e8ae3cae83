package app.configloader;

import android.content.Context;

import com.evvania.kmsshared.settings.Settings;

/**
 * Loads configuration values for the given context into the application settings.
 */
public final class ConfigLoader {
    public final Context context;
    public final Settings settings;

    public ConfigLoader(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
    }
}
