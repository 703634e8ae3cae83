package com.evvania.kmsshared.settings;

/**
 * Hears that a setting (or a whole settings section) it subscribed to has changed. It is called on
 * the section's executor, never on the preference callback thread.
 */
public interface SettingsSubscriber {
    void settingChanged();
}
