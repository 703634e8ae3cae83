// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class W2_2 {
    public static final W2_2 b = new W2_2();

    public Z2_2 get() {
        return new Y2_2();
    }
}
