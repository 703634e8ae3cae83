package com.evvania.endpoint.license

/**
 * Loads and saves the stored license data. LicenseStorage keeps it in the administration
 * settings.
 */
interface LicenseRepository {
    val license: LicenseData

    fun saveLicense(licenseData: LicenseData)
}
