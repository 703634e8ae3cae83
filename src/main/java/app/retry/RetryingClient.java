package app.retry;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A connection that is opened again after it fails. {@link #attempts} counts the tries made so
 * far; the caller decides when to stop.
 */
public abstract class RetryingClient {
    public final AtomicInteger attempts = new AtomicInteger();

    public void retry() {
        this.attempts.incrementAndGet();
        connect();
    }

    /** Opens the connection once. */
    protected abstract void connect();
}
