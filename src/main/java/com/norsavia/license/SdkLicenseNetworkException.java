/*
 * License failure caused by networking, catchable on its own or through SdkLicenseException with
 * the other license failures.
 */
package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public class SdkLicenseNetworkException extends SdkLicenseException {

    public SdkLicenseNetworkException() {
        super("License network");
    }

    public SdkLicenseNetworkException(String detailedMessage) {
        super(detailedMessage);
    }

    private static final long serialVersionUID = 1L;
}
