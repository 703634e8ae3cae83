package app.uikit;

/**
 * One changed configuration value: its key and its new value.
 */
public final class ConfigChange {
    public final String key;
    public final Object value;

    public ConfigChange(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
