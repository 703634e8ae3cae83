// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): one parsed statement of a measurement rule, holding the value it evaluates to.
package com.google.android.gms.internal.measurement;

public final class f1_2 {
    public final o_2 value;

    public f1_2(o_2 value) {
        this.value = value == null ? o_2.a0 : value;
    }
}
