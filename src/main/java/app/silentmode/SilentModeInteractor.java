package app.silentmode;

import app.foreground.ForegroundState;

/**
 * Answers whether the app may draw the user's attention. While the administrator keeps the device
 * in silent mode, no notification, message or sound is given.
 */
public final class SilentModeInteractor {
    public final SilentModeSettings settingsSource;
    public final ForegroundState foregroundState = new ForegroundState();

    public SilentModeInteractor(SilentModeSettings settingsSource) {
        this.settingsSource = settingsSource;
    }

    public boolean isSilentModeEnabled() {
        return this.settingsSource.isSilentModeEnabled();
    }

    /** Whether a notification or a message may be shown. */
    public boolean canNotify() {
        return !isSilentModeEnabled();
    }

    /** Whether a notification may be posted now. */
    public boolean isAllowed() {
        return canNotify();
    }

    /** Whether notification strategies may queue, post or open anything. */
    public boolean isActive() {
        return canNotify();
    }

    /** Whether an alert sound may be played. */
    public boolean isSoundAllowed() {
        return !isSilentModeEnabled();
    }
}
