// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): follows the app's activities going to the background and back.
package app.measurement;

import android.os.Looper;

public final class ActivityLifecycle {
    public final SessionManager sessionManager = new SessionManager();
    public final Object host;
    public volatile boolean inBackground;
    private final MeasurementLog log = new MeasurementLog();
    private final Prefs prefs = new Prefs();

    public ActivityLifecycle(Object host) {
        this.host = host;
    }

    public void checkOnWorker() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Called on the main thread");
        }
    }

    public MeasurementLog log() {
        return log;
    }

    public Prefs prefs() {
        return prefs;
    }

    public static final class Prefs {
        public final Flag wasBackgrounded = new Flag();
    }

    public static final class Flag {
        private volatile boolean value;

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }
}
