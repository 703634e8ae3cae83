/*
 * Reloads the stored license, formats its key through ActivationCodeHasher.formatLicenseKey, and
 * publishes the result process-wide as a new StorePath in the static SecurityUtils.cachedConfig.
 * Each call replaces the previous value.
 */
package app.provider2;

import app.license.ActivationCodeHasher;
import app.license.LicenseStorage;

import app.core2.StorePath;
import app.executor.SecurityUtils;

import com.evvania.endpoint.license.LicenseData;
import com.evvania.endpoint.license.LicenseRepository;
import com.evvania.kmsshared.settings.SettingsProvider;

public final class LicenseInfoRefresher {
    public final LicenseRepository licenseProvider;
    public final ActivationCodeHasher licenseHelper;
    public final SettingsProvider settingsProvider;

    public LicenseInfoRefresher(LicenseRepository licenseProvider, ActivationCodeHasher licenseHelper,
                                SettingsProvider settingsProvider) {
        this.licenseProvider = licenseProvider;
        this.licenseHelper = licenseHelper;
        this.settingsProvider = settingsProvider;
    }

    public final void refreshLicenseInfo() {
        // licenseProvider must actually be a LicenseStorage, or this cast throws
        // ClassCastException.
        LicenseData licenseData = ((LicenseStorage) this.licenseProvider).loadLicense();
        // Acts only as a null check, since formatLicenseKey is static and called on the class.
        this.licenseHelper.getClass();
        String formattedLicense = ActivationCodeHasher.formatLicenseKey(licenseData, true);
        // Assigning a new StorePath, rather than changing the old one, means holders of the
        // previous reference keep the earlier value.
        SecurityUtils.cachedConfig = new StorePath(formattedLicense);
    }
}
