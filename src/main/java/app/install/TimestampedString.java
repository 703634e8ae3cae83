/*
 * Immutable pairing of a string with a long timestamp.
 */
package app.install;

public final class TimestampedString {
    public final String value;
    public final long timestamp;

    public TimestampedString(String str, long j) {
        this.value = str;
        this.timestamp = j;
    }
}
