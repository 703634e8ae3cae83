package app.screen;

/**
 * A check of the screen state, run when the screen turns on or off, for one monitor.
 */
public final class ScreenCheck {
    public final ScreenMonitor owner;

    public ScreenCheck(ScreenMonitor owner) {
        this.owner = owner;
    }
}
