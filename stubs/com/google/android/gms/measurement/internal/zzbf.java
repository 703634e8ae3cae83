// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): one event: name, parameters, origin and time.
package com.google.android.gms.measurement.internal;

public final class zzbf {
    public final String a;
    public final zzba b;
    public final String c;
    public final long d;

    public zzbf(String a, zzba b, String c, long d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public String toString() {
        return "origin=" + c + ",name=" + a + ",params=" + b;
    }
}
