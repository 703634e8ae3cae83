package app.foreground;

/**
 * Whether one of the app's activities is resumed.
 */
public final class ForegroundState {
    public volatile boolean inForeground;
}
