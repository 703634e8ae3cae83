// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the event editing config of one app.
package com.google.android.gms.internal.measurement;

public final class x0_2 {
    private final int ruleCount;

    public x0_2(int ruleCount) {
        this.ruleCount = ruleCount;
    }

    public int q() {
        return ruleCount;
    }
}
