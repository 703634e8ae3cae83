// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class x2_2 {
    public static final x2_2 b = new x2_2();

    public v2_2 get() {
        return new z2_2();
    }
}
