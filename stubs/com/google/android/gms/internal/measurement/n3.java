// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class n3 {
    public static final n3 b = new n3();

    public m3_2 get() {
        return new p3_2();
    }
}
