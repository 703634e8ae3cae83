package storage;

import com.evvania.libadminkit.AdminKitCommand;
import com.evvania.libadminkit.Settings;

/**
 * The settings and the license that the administration server sent, as the connection keeps them
 * between syncs.
 */
public interface SettingsStorage {
    Settings getSettings();

    AdminKitCommand getLicense();
}
