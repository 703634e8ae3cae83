// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class z3_2 {
    public static final z3_2 b = new z3_2();

    public y3_2 get() {
        return new B3_2();
    }
}
