package settings;

/**
 * Something that holds the application's settings.
 */
public interface SettingsHolder {
}
