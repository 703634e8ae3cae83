package sync;

/**
 * The sync with the administration server as the settings set it up.
 */
public interface SyncSettings {
    /** True when the device does not sync on a schedule. */
    boolean isDisabled();
}
