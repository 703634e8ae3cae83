// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the event value handed to a rule.
package com.google.android.gms.internal.measurement;

public final class w2_2 extends r_2 {
    public final c_2 context;

    public w2_2(c_2 context) {
        this.context = context;
    }
}
