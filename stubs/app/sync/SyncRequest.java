// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): a value waiting to be handed to the service's delegate.
package app.sync;

public final class SyncRequest {
    public final Object host;
    public volatile Object pending;

    public SyncRequest(Object host, Object pending) {
        this.host = host;
        this.pending = pending;
    }
}
