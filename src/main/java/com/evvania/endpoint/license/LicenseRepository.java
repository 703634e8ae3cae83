package com.evvania.endpoint.license;

/**
 * Loads and saves the stored license data. LicenseStorage keeps it in the administration
 * settings.
 */
public interface LicenseRepository {
    LicenseData getLicense();

    void saveLicense(LicenseData licenseData);
}
