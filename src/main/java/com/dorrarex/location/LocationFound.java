package com.dorrarex.location;

/**
 * The location state that carries a successful fix.
 */
public final class LocationFound extends LocationState {
    public final LocationFix fix;

    public LocationFound(LocationFix locationFix) {
        this.fix = locationFix;
    }
}
