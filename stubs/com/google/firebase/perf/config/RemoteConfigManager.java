// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): the reader of performance settings from Remote Config; nothing is fetched, so each setting answers its default.
package com.google.firebase.perf.config;

public final class RemoteConfigManager {
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }
}
