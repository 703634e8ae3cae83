/*
 * Reduces a license to one of three functional levels, using its type, validity and blocked flag.
 */
package com.evvania.licensing;

import app.license.LicenseInfo;

public enum LicenseFunctionalState {
    Functional, Limited, NonFunctional;

    public static LicenseFunctionalState getByLicenseState(LicenseInfo licenseState) {
        LicenseType licenseType = licenseState.getTypeInfo().getLicenseType();
        boolean isValid = licenseState.isValid();
        boolean isBlocked = licenseState.isBlocked();
        switch (licenseType) {
            case Commercial:
            case CommercialSubscriptionUnlimited:
            // For commercial types, blocked wins over validity. A blocked license is NonFunctional
            // even if valid, and an invalid but unblocked one drops to Limited.
            case CommercialSubscriptionLimited: {
                if (isBlocked) {
                    return NonFunctional;
                }
                return isValid ? Functional : Limited;
            }
            case Beta:
            case Trial:
            // These types never reach Limited: they need to be both valid and unblocked, or they
            // are NonFunctional.
            case Oem: {
                return isValid && !isBlocked ? Functional : NonFunctional;
            }
            // Undefined, Testing and any other type are NonFunctional whatever their flags.
            case Undefined:
            case Testing:
            default: {
                return NonFunctional;
            }
        }
    }
}
