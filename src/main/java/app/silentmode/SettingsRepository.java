package app.silentmode;

import com.evvania.kmsshared.settings.SettingsProvider;

/**
 * Reads the silent-mode flag, and the other settings the sound and notification code needs, from
 * the application settings.
 */
public final class SettingsRepository implements SilentModeSettings {
    public final SettingsProvider settingsProvider;

    public SettingsRepository(SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public boolean isSilentModeEnabled() {
        return this.settingsProvider.getSystemManagementSettings().isSilentModeEnabled();
    }
}
