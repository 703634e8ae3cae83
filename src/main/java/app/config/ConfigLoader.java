package app.config;

import android.content.Context;

/**
 * Loads the application configuration through the given context.
 */
public final class ConfigLoader {
    public final Context context;

    public ConfigLoader(Context context) {
        this.context = context;
    }
}
