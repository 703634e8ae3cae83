package app.sync;

import android.content.SharedPreferences;

/**
 * Owns the preferences file that cached preference values read and write.
 */
public interface PrefsOwner {

    SharedPreferences getPrefs();
}
