// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class V2_2 {
    public static final V2_2 b = new V2_2();

    public U2_2 get() {
        return new X2_2();
    }
}
