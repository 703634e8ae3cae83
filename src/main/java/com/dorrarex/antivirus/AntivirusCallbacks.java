package com.dorrarex.antivirus;

import app.antivirus3.AntivirusHolder;

/**
 * Runs callbacks once the antivirus engine is initialized: at once when it already is, otherwise
 * when the initialization ends, with its outcome.
 */
public final class AntivirusCallbacks {
    private AntivirusCallbacks() {
    }

    public static void register(final ResultCallback callback) {
        AntivirusHolder.addInitializationListener(new AntivirusInitializationListener() {
            @Override
            public void onAvInitialized(boolean isInitialized) {
                callback.onResult(isInitialized);
            }
        });
    }
}
