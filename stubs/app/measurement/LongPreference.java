// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): a stored number of the service's state.
package app.measurement;

public final class LongPreference {
    private volatile long value;

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }
}
