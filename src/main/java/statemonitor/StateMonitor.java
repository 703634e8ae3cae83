package statemonitor;

/**
 * The last state the app has been told of, one event per event type (protection, root, KSN,
 * power saving, ...).
 */
public interface StateMonitor {

    /** The last event of that type seen since the monitor started or was cleared, or null. */
    <T> T getLastState(Class<T> type);
}
