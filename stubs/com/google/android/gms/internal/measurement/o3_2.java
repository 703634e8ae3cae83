// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class o3_2 {
    public static final o3_2 b = new o3_2();

    public r3_2 get() {
        return new q3_2();
    }
}
