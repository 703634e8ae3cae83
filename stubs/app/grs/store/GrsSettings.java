// Stand-in for Huawei HMS GRS's persisted settings (not served): one SharedPreferences file of cached route data.
package app.grs.store;

import android.content.Context;
import android.content.SharedPreferences;

public final class GrsSettings {
    private final SharedPreferences preferences;

    public GrsSettings(Context context, String fileName) {
        this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
