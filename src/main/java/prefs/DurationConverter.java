package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single text values in a named preferences file of the app.
 */
public final class DurationConverter {
    private DurationConverter() {
    }

    /** The value stored under the key in the file, or null when there is none. */
    public static String getString(Context context, String fileName, String key) {
        return preferences(context, fileName).getString(key, null);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        preferences(context, fileName).edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
