package app.uikit;

/**
 * A screen element that shows a configuration value and takes its changes.
 */
public interface ConfigElement {
    void applyChange(String key, Object value);
}
