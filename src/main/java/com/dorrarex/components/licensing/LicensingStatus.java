package com.dorrarex.components.licensing;

/**
 * This enum represents possible license statuses
 */
public enum LicensingStatus
{
    ValidLicense,
    GracePeriod,
    ExpiredLicense,
    BlockedLicense,
    Pause,
    UnknownStatus;


    /**
     * Matches by constant name, case-sensitive; null or any unmatched string gives UnknownStatus
     * instead of throwing.
     */
    public static LicensingStatus convertFrom(String status)
    {
        for(LicensingStatus licensingStatus : LicensingStatus.values()) {
            if(licensingStatus.toString().equals(status)){
                return licensingStatus;
            }
        }

        return UnknownStatus;
    }
}
