// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): an app id as it is written to the log.
package app.sync;

public final class LogEntry {
    private final String value;

    public LogEntry(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value == null ? "null" : value;
    }
}
