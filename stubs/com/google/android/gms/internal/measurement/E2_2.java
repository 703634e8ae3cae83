// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class E2_2 {
    public static final E2_2 b = new E2_2();

    public H2_2 get() {
        return new G2_2();
    }
}
