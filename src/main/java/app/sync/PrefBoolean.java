/*
 * Wraps one boolean entry in the SharedPreferences supplied by its owner, reading it lazily on the
 * first getValue and caching it in memory afterwards, while setValue writes through with apply()
 * and updates the cache.
 */
package app.sync;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

public final class PrefBoolean {
    public boolean loaded;
    public final boolean defaultValue;
    public final String key;
    public final PrefsOwner store;
    public boolean value;

    public PrefBoolean(PrefsOwner store, String key, boolean defaultValue) {
        this.store = store;
        // checkNotEmpty throws for a null or empty key, so no instance is built without a usable
        // key.
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final void setValue(boolean value) {
        SharedPreferences prefs = store.getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
        this.value = value;
    }

    /**
     * Once loaded is true, later reads return the cached field and do not see changes made to the
     * same key through other code.
     */
    public final boolean getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = store.getPrefs().getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }
}
