// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class u3_2 {
    public static final u3_2 b = new u3_2();

    public x3_2 get() {
        return new w3_2();
    }
}
