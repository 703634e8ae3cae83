package callbacks;

/**
 * Told the details of a scheduled event for which a signed ticket is requested.
 */
public interface InfoCallback {
    /** Runs the scheduled work; true when it was handled. */
    boolean run();
}
