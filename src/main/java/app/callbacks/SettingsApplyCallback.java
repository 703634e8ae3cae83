package app.callbacks;

/**
 * Applies pending settings once a watched permission change allows it.
 */
public interface SettingsApplyCallback extends ActivityPermissionCallback {

    void applySettings();

    @Override
    default void run() {
        applySettings();
    }
}
