/*
 * Enumerates what triggered a license operation; the refresh screen passes USER.
 */
package com.evvania.licensing;

public enum LicenseController$Reason {
    USER,
    INTERNAL,
    EXTERNAL;

    LicenseController$Reason() {}
}
