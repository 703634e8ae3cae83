// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a control value (return, break, continue) of the measurement rules interpreter, which ends a statement list.
package com.google.android.gms.internal.measurement;

public final class i_2 implements o_2 {
    public final String kind;
    public final o_2 value;

    public i_2(String kind, o_2 value) {
        this.kind = kind;
        this.value = value;
    }
}
