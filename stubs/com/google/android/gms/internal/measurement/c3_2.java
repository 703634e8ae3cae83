// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the supplier of one group of measurement flags.
package com.google.android.gms.internal.measurement;

public final class c3_2 {
    public static final c3_2 b = new c3_2();

    public e3_2 get() {
        return new e3_2();
    }
}
