// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement service binder's implementation, which hands each call to the manager.
package com.google.android.gms.measurement.internal;

public final class zzhn {
    public final b_2 f;

    public zzhn(b_2 f) {
        this.f = f;
    }

    /** Records an event for the app. */
    public void A1(zzbf event, zzn app) {
        f.Z();
        f.s(event, app.a);
    }
}
