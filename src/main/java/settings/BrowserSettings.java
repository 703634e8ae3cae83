package settings;

/**
 * Ties a measurement event to the tracker that logs it: the task that builds the event reads the
 * tracker's configuration, and the finished event goes back to that tracker.
 */
public final class BrowserSettings {
    public final Object tracker;

    public BrowserSettings(Object tracker) {
        this.tracker = tracker;
    }
}
