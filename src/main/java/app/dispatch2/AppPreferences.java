package app.dispatch2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preferences of one part of the app; kind 1 keeps the device owner provisioning state.
 */
public final class AppPreferences {
    public static final int DEVICE_OWNER = 1;

    public final int kind;
    public final SharedPreferences preferences;

    public AppPreferences(int kind, Context context) {
        this.kind = kind;
        String name = kind == DEVICE_OWNER ? "device_owner_preferences" : "app_preferences_" + kind;
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
