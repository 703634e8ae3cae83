package app.policy;

import com.evvania.kmsshared.settings.Settings;

/** The settings repository over the app's own settings store. */
public final class SettingsRepositoryImpl implements SettingsRepository {
    public final Settings settings;

    public SettingsRepositoryImpl(Settings settings) {
        this.settings = settings;
    }
}
