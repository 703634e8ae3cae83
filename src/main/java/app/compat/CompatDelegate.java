package app.compat;

import android.content.Context;

/**
 * The compat delegate of an activity, which its night-mode receivers register through.
 */
public final class CompatDelegate {
    public final Context context;

    public CompatDelegate(Context context) {
        this.context = context;
    }
}
