package app.sync;

/**
 * Sends what is pending, after the given delay in milliseconds (0: at once).
 */
public interface PendingFlusher {

    void flush(long delayMillis);
}
