// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): one user property: name and value.
package com.google.android.gms.measurement.internal;

public final class zzno {
    public final String b;
    private final Object value;

    public zzno(String b, Object value) {
        this.b = b;
        this.value = value;
    }

    public Object a() {
        return value;
    }
}
