package com.evvania.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class SimplePreferences {
    public final SharedPreferences preferences;

    public SimplePreferences(Context context) {
        // Mode 0 is MODE_PRIVATE, so the "simple_prefs" file stays private to this app.
        this.preferences = context.getSharedPreferences("simple_prefs", 0);
    }
}
