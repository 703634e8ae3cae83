package app.logging;

import android.content.Context;

/**
 * Keeps the application context for code that runs without one.
 */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private volatile Context context;

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
