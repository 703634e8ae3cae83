package com.dorrarex.location;

/** Why locating the device ended without a fix. */
public enum LocateFailReason {
    /** Every attempt ended without a usable fix. */
    NUMBER_ATTEMPTS_EXCEEDED,
    /** No location provider could give a location. */
    NO_LOCATION_AVAILABLE,
    /** The location permission is not granted. */
    PERMISSION_IS_REQUIRED
}
