/*
 * Keeps one shared monitor per process, created on the first getInstance call under the class
 * lock. getController builds the StateCache lazily with double-checked locking on the monitor
 * itself; the volatile field lets threads that skip the lock still see a fully built cache. The
 * copy-on-write listener set can be iterated while it changes.
 */
package app.install;

import app.logging.StateCache;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class AppInstallationMonitor {
    public static volatile AppInstallationMonitor instance;
    public volatile StateCache controller;
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();

    public static synchronized AppInstallationMonitor getInstance() {
        AppInstallationMonitor result;
        synchronized (AppInstallationMonitor.class) {
            if (instance == null) {
                synchronized (AppInstallationMonitor.class) {
                    if (instance == null) {
                        instance = new AppInstallationMonitor();
                    }
                }
            }
            result = instance;
        }
        return result;
    }

    public final StateCache getController(Context context) {
        if (this.controller == null) {
            synchronized (this) {
                if (this.controller == null) {
                    // Only the context from the first call reaches the StateCache constructor;
                    // later calls ignore their context.
                    this.controller = new StateCache(2, context);
                }
            }
        }
        return this.controller;
    }
}
