package settings;

/**
 * Ties a measurement event to the tracker that logs it: the task that builds the event reads the
 * tracker's configuration, and the finished event goes back to that tracker. Kind 1 instead holds
 * the entries that the engine listed when it unpacked the bases; {@link #current} is the last one.
 */
public final class BrowserSettings {
    /** The entries of the last bases unpack, null before the first. */
    public static volatile BrowserSettings current;

    public final Object tracker;
    public final String[] entries;
    public final int kind;

    public BrowserSettings(Object tracker) {
        this.tracker = tracker;
        this.entries = null;
        this.kind = 0;
    }

    public BrowserSettings(String[] entries, int kind) {
        this.tracker = null;
        this.entries = entries;
        this.kind = kind;
    }
}
