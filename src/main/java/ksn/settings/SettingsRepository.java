package ksn.settings;

/**
 * Where the KSN settings of the administration policy are kept.
 */
public interface SettingsRepository {
}
