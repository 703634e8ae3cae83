package app.accessibility;

/**
 * Posted when the accessibility service that protection relies on is turned on or off.
 */
public final class ProtectionEvent {
    public final boolean enabled;

    public ProtectionEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
