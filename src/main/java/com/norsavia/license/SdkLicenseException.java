/*
 * Root checked exception of the license failures here; its no-argument form carries the message
 * "License".
 */
package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

@PublicAPI
public class SdkLicenseException extends Exception {

    public SdkLicenseException() {
        super("License");
    }

    public SdkLicenseException(String detailedMessage) {
        super(detailedMessage);
    }

    private static final long serialVersionUID = 1L;
}
