package scheduling;

/**
 * How long to wait before repeating a request: after the first run, and after each later run.
 */
public final class RetryIntervals {
    public final long firstDelay;
    public final long repeatDelay;

    public RetryIntervals(long firstDelay, long repeatDelay) {
        this.firstDelay = firstDelay;
        this.repeatDelay = repeatDelay;
    }
}
