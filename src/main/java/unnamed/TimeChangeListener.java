package unnamed;

/**
 * Told when the device's time or time zone has been changed.
 */
public interface TimeChangeListener {
    void onTimeUpdated();
}
