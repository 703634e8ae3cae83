package app.util2;

/**
 * Set once the SDK's folders and settings store are set up at start.
 */
public final class SettingsFlag {
    public static volatile boolean enabled;

    private SettingsFlag() {
    }
}
