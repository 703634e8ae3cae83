package va;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives the identifier under which this installation of the SDK reports Wi-Fi statistics. It is
 * made once, as a random UUID, and kept in the SDK's private preferences, so it stays the same
 * across restarts and changes only when the app data is cleared.
 */
public final class ViewFinder {

    private static final String PREFS_NAME = "norsavia_sdk";
    private static final String KEY_SDK_ID = "sdk_id";

    private ViewFinder() {
    }

    public static synchronized String computeSdkId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String sdkId = prefs.getString(KEY_SDK_ID, null);
        if (sdkId == null || sdkId.isEmpty()) {
            sdkId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_SDK_ID, sdkId).apply();
        }
        return sdkId;
    }
}
