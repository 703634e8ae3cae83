/*
 * Lists the licence states and turns a name string back into its constant; any string that matches
 * no constant name, including null, gives UnknownStatus.
 */
package com.evvania.licensing.components;

public enum LicensingStatus {
    ValidLicense,
    GracePeriod,
    ExpiredLicense,
    BlockedLicense,
    Pause,
    UnknownStatus;

    public static LicensingStatus convertFrom(String str) {
        for (LicensingStatus licensingStatus : values()) {
            if (licensingStatus.toString().equals(str)) {
                return licensingStatus;
            }
        }
        return UnknownStatus;
    }
}
