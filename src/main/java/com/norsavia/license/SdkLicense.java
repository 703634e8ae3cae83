package com.norsavia.license;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The SDK licence: its state and its activation.
 */
@PublicAPI
public interface SdkLicense {

    void activate(String code) throws SdkLicenseException;

    /**
     * Expiry of the licence key, in seconds since the epoch.
     */
    long getLicenseKeyExpireDate();

    boolean isClientIDExpired();

    boolean isClientUserIDRequired();

    boolean isLicenseExpired();

    boolean isValid();

    void sendClientUserID(String clientUserID) throws SdkLicenseException;
}
