package app.contract;

/**
 * Marks a holder that gives access to the application settings.
 */
public interface SettingsAccess {
}
