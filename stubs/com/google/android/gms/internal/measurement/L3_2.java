// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class L3_2 {
    public static final L3_2 b = new L3_2();

    public K3_2 get() {
        return new N3_2();
    }
}
