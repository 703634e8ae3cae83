// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class K2_2 {
    public static final K2_2 b = new K2_2();

    public N2_2 get() {
        return new M2_2();
    }
}
