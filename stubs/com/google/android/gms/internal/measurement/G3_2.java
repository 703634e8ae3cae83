// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class G3_2 {
    public static final G3_2 b = new G3_2();

    public J3_2 get() {
        return new I3_2();
    }
}
