// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class S3_2 {
    public static final S3_2 b = new S3_2();

    public V3_2 get() {
        return new U3_2();
    }
}
