// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class y2 {
    public static final y2 b = new y2();

    public B2_2 get() {
        return new A2_2();
    }
}
