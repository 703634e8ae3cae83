package settingsholder;

import com.evvania.kmsshared.settings.Settings;

import settings.SettingsHolder;

/**
 * Holds the application's settings for the parts that read them directly.
 */
public final class SettingsHolderImpl implements SettingsHolder {
    public final Settings settings;

    public SettingsHolderImpl(Settings settings) {
        this.settings = settings;
    }
}
