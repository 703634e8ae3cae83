package app.notifications;

import com.evvania.kmsshared.settings.SettingsProvider;

/**
 * Where the state of the foreground notification's icon is kept.
 */
public final class IconStateStore {
    public final SettingsProvider settings;

    public IconStateStore(SettingsProvider settings) {
        this.settings = settings;
    }
}
