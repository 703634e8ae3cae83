// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class t3_2 {
    public static final t3_2 b = new t3_2();

    public s3_2 get() {
        return new v3();
    }
}
