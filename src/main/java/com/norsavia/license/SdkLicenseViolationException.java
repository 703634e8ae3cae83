/*
 * License violation and parent of SdkLicenseClientIdException; without an argument its message is
 * "License violation".
 */
package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public class SdkLicenseViolationException extends SdkLicenseException {

    public SdkLicenseViolationException() {
        super("License violation");
    }

    public SdkLicenseViolationException(String detailedMessage) {
        super(detailedMessage);
    }

    private static final long serialVersionUID = 1L;
}
