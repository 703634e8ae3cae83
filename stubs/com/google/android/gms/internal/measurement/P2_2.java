// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class P2_2 {
    public static final P2_2 b = new P2_2();

    public O2_2 get() {
        return new R2_2();
    }
}
