package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * This exception is thrown when license Client ID is expired
 */
@PublicAPI
public class SdkLicenseClientIdException extends SdkLicenseViolationException {

    /**
     * Always uses a fixed message; callers can catch it as a license violation.
     */
    public SdkLicenseClientIdException() {
        super("License client ID expired");
    }

    private static final long serialVersionUID = 1L;
}
