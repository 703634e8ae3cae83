package com.evvania.endpoint.license;

import app.license.LicenseInfo;
import app.license.LicenseTypeProvider;

import com.evvania.licensing.LicenseFunctionalState;
import com.evvania.licensing.LicenseType;

/**
 * License state of a license key (activation 1.0), read from the license data of its owner. The
 * type comes from the listener when it provides one, else from the license data.
 */
public final class EeLicenseState implements LicenseInfo {
    public LicenseExpiryCalculator owner;
    public Object listener;

    private LicenseType licenseType() {
        LicenseData licenseData = this.owner.licenseData;
        if (licenseData == null || licenseData.licenseType == null) {
            return LicenseType.Undefined;
        }
        return licenseData.licenseType;
    }

    @Override
    public final LicenseTypeProvider getTypeInfo() {
        if (this.listener instanceof LicenseTypeProvider) {
            return (LicenseTypeProvider) this.listener;
        }
        return this::licenseType;
    }

    /** A license key is never blocked by the server. */
    @Override
    public final boolean isBlocked() {
        return false;
    }

    /** Only a functional license counts as subscribed. */
    @Override
    public final boolean isSubscribed() {
        return LicenseFunctionalState.getByLicenseState(this) == LicenseFunctionalState.Functional;
    }

    @Override
    public final boolean isTrial() {
        return licenseType() == LicenseType.Trial;
    }

    /** Valid while a known license type has days left; an unlimited subscription never runs out. */
    @Override
    public final boolean isValid() {
        LicenseType type = licenseType();
        if (type == LicenseType.Undefined) {
            return false;
        }
        return type == LicenseType.CommercialSubscriptionUnlimited || this.owner.getDaysLeft() > 0;
    }
}
