// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class A3_2 {
    public static final A3_2 b = new A3_2();

    public D3_2 get() {
        return new C3_2();
    }
}
