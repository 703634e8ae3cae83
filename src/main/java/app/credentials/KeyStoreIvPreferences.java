package app.credentials;

import android.content.Context;
import android.content.SharedPreferences;

import codec.Base64Processor;

/**
 * Private preferences holding the Base64 IVs of the key-store file, each under the hash code of
 * the storage password it was used with, and the IV to fall back on when none is stored.
 */
public class KeyStoreIvPreferences {
    static final String PREFERENCES_NAME = "key_store_iv_preferences";

    public final SharedPreferences preferences;
    public final byte[] defaultIv;
    public final Base64Processor base64Processor;

    public KeyStoreIvPreferences(Context context, byte[] defaultIv, Base64Processor base64Processor) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.defaultIv = defaultIv;
        this.base64Processor = base64Processor;
    }

    /**
     * Removes the IV stored for the given password hash, or every stored IV when hash is null.
     */
    public void clearForHash(Integer hash) {
        SharedPreferences.Editor editor = preferences.edit();
        if (hash == null) {
            editor.clear();
        } else {
            editor.remove(hash.toString());
        }
        editor.apply();
    }
}
