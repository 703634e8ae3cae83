package app.log;

/**
 * Shortens the stack traces put into crash logs.
 */
public interface RuntimeLogger {
    /**
     * The trace with runs of repeated frames, as recursion leaves them, cut down to a few copies.
     */
    StackTraceElement[] collapseRepeats(StackTraceElement[] origin);
}
