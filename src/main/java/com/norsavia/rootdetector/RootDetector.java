package com.norsavia.rootdetector;

import com.dorrarex.components.utils.annotations.NotObfuscated;
import com.dorrarex.components.utils.annotations.PublicAPI;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.rootdetector.impl.RootDetectorImpl;

/**
 * @brief Provides methods for detecting rooted devices.
 */
@PublicAPI
public final class RootDetector {
    /**
     * Volatile so that a thread seeing a non-null sInstance also sees a fully constructed detector
     * under double-checked locking.
     */
    private static volatile RootDetector sInstance;

    @NotObfuscated
    private final RootDetectorImpl mRootDetector;

    /**
     * Returns the current instance of RootDetector.
     *
     * @return Current instance of RootDetector.
     */
    public static RootDetector getInstance() {
        if (null == sInstance) {
            synchronized (RootDetector.class) {
                if (null == sInstance) {
                    sInstance = new RootDetector();
                }
            }
        }

        return sInstance;
    }

    private RootDetector() {
        // Throws IllegalStateException when the SDK is not initialized, in which case sInstance
        // stays null and a later getInstance call tries again.
        mRootDetector = new RootDetectorImpl();
    }

    /**
     * Check if the device is rooted.
     * <p>
     * Blocks until the scan is complete.
     * </p>
     *
     * @return True if the device is rooted.
     *
     * @exception IllegalStateException When this component is not initialized.
     * @exception RuntimeException      When initialization is failed.
     * @exception SdkLicenseViolationException When SdkLicence is expired or wrong.
     */
    public boolean isRoot() throws SdkLicenseViolationException {
        return mRootDetector.isRoot();
    }
}
