package messaging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored push tokens, one entry per app and scope, in the push library's own preferences.
 * Writers hold this store's monitor.
 */
public final class TokenStore {
    public final SharedPreferences preferences;

    public TokenStore(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public synchronized TokenEntry getEntry(String keyPrefix, String scope) {
        return TokenEntry.parse(this.preferences.getString(keyPrefix + "|T|" + scope + "|*", null));
    }
}
