package appcontext;

import android.content.Context;

/**
 * Holds the application context for services that are built before any screen exists.
 */
public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context.getApplicationContext();
    }
}
