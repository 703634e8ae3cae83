// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the answer of a measurement service call.
package com.google.android.gms.measurement.internal;

public final class zzal {
    public final Object a;

    public zzal(Object a) {
        this.a = a;
    }
}
