// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement service that runs inside the app's process.
package com.google.android.gms.measurement.internal;

import app.sync.ServiceHost;

public final class AppMeasurementDynamiteService {
    public final ServiceHost f;

    public AppMeasurementDynamiteService(ServiceHost f) {
        this.f = f;
    }
}
