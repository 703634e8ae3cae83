package com.norsavia.antivirus.impl;

import com.evvania.ksn.locator.ServiceLocator;

/**
 * Only static members. The native check receives the ServiceLocator handle.
 */
public abstract class UdsAvailabilityChecker {
    /**
     * Will check if UDS functionality can be used.
     *
     * @return true if UDS functionality can be used and false otherwise.
     */
    public static boolean isUdsAvailable() {
        return isAvailable(ServiceLocator.getInstance().getNativePointer());
    }

    private static native boolean isAvailable(long context);
}
