// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class R3_2 {
    public static final R3_2 b = new R3_2();

    public T3_2 get() {
        return new T3_2();
    }
}
