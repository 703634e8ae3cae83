package antiphishing;

import com.evvania.kmsshared.settings.SettingsProvider;

import javax.inject.Provider;

/**
 * The web protection switches as the support screens read them, with the license controller that
 * says whether web protection is licensed.
 */
public final class AntiPhishingSettings {
    public final SettingsProvider settingsProvider;
    public final Provider<?> licenseControllerProvider;

    public AntiPhishingSettings(SettingsProvider settingsProvider, Provider<?> licenseControllerProvider) {
        this.settingsProvider = settingsProvider;
        this.licenseControllerProvider = licenseControllerProvider;
    }

    public boolean isFeatureEnabled() {
        return settingsProvider.getAntiPhishingSettings().isFeatureEnabled();
    }

    public boolean isWebFilterEnabled() {
        return settingsProvider.getAntiPhishingSettings().isWebFilterEnabled();
    }
}
