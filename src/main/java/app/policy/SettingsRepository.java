package app.policy;

/** Gives access to the app settings that policies read and change. */
public interface SettingsRepository {
}
