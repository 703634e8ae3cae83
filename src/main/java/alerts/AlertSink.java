package alerts;

/**
 * Where the upgrade notifications are shown.
 */
public interface AlertSink {
}
