package com.norsavia.firmware;

import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;

/**
 * Class for firmware check
 */
@PublicAPI
public final class FirmwareChecker {

    /**
     * @exclude
     */
    private final FirmwareCheckerImpl mImpl;

    /**
     * Constructor may throw exception of
     * ({@link com.norsavia.license.SdkLicenseViolationException})
     * type if license is not valid.
     *
     * @throws com.norsavia.license.SdkLicenseViolationException if
     * no license was provided, the license is invalid or expired, or if
     * license doesn't support specific API
     */
    public FirmwareChecker() throws SdkLicenseViolationException {
        // Any exception thrown while building the implementation propagates, so no FirmwareChecker
        // exists without a working implementation.
        mImpl = new FirmwareCheckerImpl();
    }

    /**
     * Check firmware.
     *
     * @return Analysis result
     * @throws IOException in case of network error
     */
    public FirmwareCheckResult checkFirmware() throws IOException {
        // Delegates directly; network failures reach the caller as IOException.
        return mImpl.checkFirmware();
    }
}
