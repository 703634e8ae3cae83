package sync;

import com.evvania.kmsshared.settings.AdministrationSectionSettings;

/**
 * The sync settings read from the administration settings: a sync period of zero or less turns
 * the scheduled sync off.
 */
public final class SyncSettingsImpl implements SyncSettings {
    public final AdministrationSectionSettings administrationSettings;

    public SyncSettingsImpl(AdministrationSectionSettings administrationSettings) {
        this.administrationSettings = administrationSettings;
    }

    @Override
    public boolean isDisabled() {
        return administrationSettings.getSyncPeriod() <= 0;
    }
}
