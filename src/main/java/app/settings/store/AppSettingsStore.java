package app.settings.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences file that holds the application's own small settings.
 */
public final class AppSettingsStore {
    static final String PREFS_NAME = "app_settings";

    public final SharedPreferences preferences;

    public AppSettingsStore(Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
