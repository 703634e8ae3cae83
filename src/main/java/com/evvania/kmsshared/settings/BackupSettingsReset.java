package com.evvania.kmsshared.settings;

import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.kmsshared.settings.BackupSettingsSection.Editor;

/**
 * Puts the backup of the user's protection choices (kept while a license restriction or managed
 * mode overrides them) back to its defaults, so nothing stale is restored later.
 */
public final class BackupSettingsReset {
    private BackupSettingsReset() {
    }

    public static void resetBackupSettingsToDefaults(SettingsProvider settings) {
        Editor editor = settings.getBackupSettings().edit();
        editor.setBlockEnabled(false)
                .setWipeEnabled(false)
                .setFindEnabled(false)
                .setMugshotEnabled(false)
                .setAntivirusMonitorMode(MonitorMode.Recommended)
                .setAntivirusMonitorModeStored(false)
                .setWebFilterEnabled(false)
                .setWebFilterAbilityStored(false)
                .commit();
    }
}
