/*
 * Throws when the factory's licence is missing, has an expired client id, or is not valid, checked
 * in that order.
 */
package com.norsavia.license;

public final class LicenseChecker {

    public static void check() throws SdkLicenseViolationException {
        final AbstractSdkLicense license = LicenseFactoryImpl.getLicense();
		if (null == license) {
			throw new SdkLicenseViolationException();
		} else if (license.isClientIDExpired()) {
			throw new SdkLicenseClientIdException();
		} else if (!license.isValid()) {
			throw new SdkLicenseViolationException();
		}
	}
}
