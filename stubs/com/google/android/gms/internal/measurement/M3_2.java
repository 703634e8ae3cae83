// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class M3_2 {
    public static final M3_2 b = new M3_2();

    public P3_2 get() {
        return new O3_2();
    }
}
