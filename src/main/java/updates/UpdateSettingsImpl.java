package updates;

import com.evvania.kmsshared.settings.SchedulePeriod;
import com.evvania.kmsshared.settings.SettingsProvider;

/**
 * The update schedule as the settings store it.
 */
public final class UpdateSettingsImpl implements UpdateSettings {
    private final SettingsProvider settingsProvider;

    public UpdateSettingsImpl(SettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public SchedulePeriod getScheduledUpdatePeriod() {
        return settingsProvider.getUpdateSettings().getScheduledUpdatePeriod();
    }

    /** Scheduled updates are switched off. */
    public boolean isDisabled() {
        return getScheduledUpdatePeriod() == SchedulePeriod.Off;
    }
}
