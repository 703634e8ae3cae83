package com.dorrarex.location;

import android.location.Location;

/** A new location of the device is known. */
public final class LocationUpdatedEvent extends LocationEvent {
    public final Location location;

    public LocationUpdatedEvent(Location location) {
        this.location = location;
    }
}
