// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement service that runs inside the app's process.
package com.google.android.gms.measurement.internal;

public final class AppMeasurementDynamiteService {
    public final Object f;

    public AppMeasurementDynamiteService(Object f) {
        this.f = f;
    }
}
