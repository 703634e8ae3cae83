// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a number of the measurement rules interpreter.
package com.google.android.gms.internal.measurement;

public final class h_2 implements o_2 {
    public final Double a;

    public h_2(Double a) {
        this.a = a == null ? Double.valueOf(Double.NaN) : a;
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }
}
