package app.settings;

/**
 * A source of settings values, as the components that are handed one see it.
 */
public interface SettingsSource {
}
