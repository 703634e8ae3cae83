// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class F3_2 {
    public static final F3_2 b = new F3_2();

    public E3_2 get() {
        return new H3();
    }
}
