// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class Q2_2 {
    public static final Q2_2 b = new Q2_2();

    public T2_2 get() {
        return new S2_2();
    }
}
