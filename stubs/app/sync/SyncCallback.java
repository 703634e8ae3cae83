// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): receives a value read by the service.
package app.sync;

public interface SyncCallback {
    void onValue(Object value);
}
