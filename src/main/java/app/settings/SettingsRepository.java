package app.settings;

/**
 * Gives access to the application settings.
 */
public interface SettingsRepository {
}
