/*
 * Lists the features gated by the license, each with a flag for whether it may run under a Limited
 * license. Under Functional every action is allowed and under NonFunctional none is. Under Limited
 * only the four flagged true are allowed: protection, scan, anti-theft and server request.
 */
package com.evvania.licensing;

public enum LicensedAction {
    AntivirusProtection(true),
    AntivirusScan(true),
    AntivirusBasesUpdate(false),
    AntiThief(true),
    AntiPhishing(false),
    CallBlock(false),
    WorkProfile(false),
    AppControl(false),
    DeviceManagement(false),
    ServerRequest(true),
    DeviceOwnerRestrictions(false),
    PolicyFileManagement(false),
    GoogleChromePolicy(false),
    Scep(false);

    private final boolean mIsAllowedInLimitedFunctionalState;

    LicensedAction(boolean isAllowedInLimitedFunctionalState) {
        mIsAllowedInLimitedFunctionalState = isAllowedInLimitedFunctionalState;
    }

    public boolean isAllowed(LicenseFunctionalState licenseFunctionalState) {
        switch (licenseFunctionalState) {
            case Functional:
                return true;
            case NonFunctional:
                return false;
            case Limited:
                return mIsAllowedInLimitedFunctionalState;
            default:
                // This branch is reached only if a new functional state is added without updating
                // this switch.
                throw new AssertionError("Unexpected functional state");
        }
    }
}
