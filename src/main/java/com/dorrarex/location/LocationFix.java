package com.dorrarex.location;

import java.util.Date;

/**
 * A single location reading whose fields never change after construction. The Date is stored by
 * reference, not copied.
 */
public final class LocationFix {
    public final double altitude;
    public final float accuracy;
    public final float bearing;
    public final double latitude;
    public final double longitude;
    public final Date time;

    /**
     * Arguments come as latitude, longitude, altitude, accuracy, bearing, then time.
     */
    public LocationFix(double latitude, double longitude, double altitude, float accuracy, float bearing, Date time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.time = time;
    }
}
