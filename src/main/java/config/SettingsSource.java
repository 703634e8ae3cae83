package config;

/**
 * Marks a class that supplies settings to the components that read them.
 */
public interface SettingsSource {
}
