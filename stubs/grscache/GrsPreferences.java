// Stand-in for the preferences store of Huawei HMS GRS (not served): strings kept in a
// SharedPreferences file.
package grscache;

import android.content.SharedPreferences;

public class GrsPreferences {
    private final SharedPreferences preferences;

    public GrsPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
