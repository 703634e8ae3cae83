package com.evvania.licensing;

/**
 * The license controller as the licensing package names it, with the reasons a license check or
 * refresh may be asked for.
 */
public interface LicenseController extends app.license.LicenseController {

    /**
     * Why a license refresh was requested; the refresh screen passes USER.
     */
    enum Reason {
        USER,
        INTERNAL,
        EXTERNAL
    }
}
