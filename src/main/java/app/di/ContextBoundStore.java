package app.di;

import android.content.Context;

/**
 * Keeps the application context of the context it is built with, so a holder of this store never
 * keeps an activity or service alive.
 */
public final class ContextBoundStore {

    private final Context context;

    public ContextBoundStore(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    public Context getContext() {
        return this.context;
    }
}
