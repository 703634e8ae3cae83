// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a conditional user property, whose property is set once its condition holds.
package com.google.android.gms.measurement.internal;

public final class zzac {
    public final zzno c;

    public zzac(zzno c) {
        this.c = c;
    }
}
