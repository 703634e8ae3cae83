package storage;

import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.libadminkit.Settings;

/**
 * Keeps the settings and the license that the administration server sent for the life of the
 * process. A settings or policy message resets and refills these same objects, so each sync
 * sees what the previous one left.
 */
public final class ServerSettingsStorage implements SettingsStorage {
    private final Settings settings = new Settings();
    private final AdminKitCommand license = new AdminKitCommand();

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public AdminKitCommand getLicense() {
        return license;
    }
}
