// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): a part of the upload service that must be initialized once before use.
package app.measurement;

public abstract class Component {
    protected final Object service;
    private boolean initialized;

    protected Component(Object service) {
        this.service = service;
    }

    public final synchronized void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        initialized = true;
    }

    public final synchronized boolean isInitialized() {
        return initialized;
    }
}
