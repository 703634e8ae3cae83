/*
 * Signals a license failure tied to date or time; without an argument its message is "License
 * datetime".
 */
package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public class SdkLicenseDateTimeException extends SdkLicenseException {

    public SdkLicenseDateTimeException() {
        super("License datetime");
    }

    public SdkLicenseDateTimeException(String detailedMessage) {
        super(detailedMessage);
    }

    private static final long serialVersionUID = 1L;
}
