// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class b3_2 {
    public static final b3_2 b = new b3_2();

    public d3_2 get() {
        return new d3_2();
    }
}
