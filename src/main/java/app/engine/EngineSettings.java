package app.engine;

/**
 * Whether the scan engine's real-time protection is switched on; the power-save watcher pauses
 * protection only while it is.
 */
public final class EngineSettings {
    public volatile boolean enabled;

    public EngineSettings(boolean enabled) {
        this.enabled = enabled;
    }
}
