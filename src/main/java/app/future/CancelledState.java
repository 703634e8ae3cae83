package app.future;

/**
 * The value a future holds once it was cancelled, in place of a result.
 */
public final class CancelledState {
    public final boolean wasInterrupted;
    public final Throwable cause;

    public CancelledState(boolean wasInterrupted, Throwable cause) {
        this.wasInterrupted = wasInterrupted;
        this.cause = cause;
    }
}
