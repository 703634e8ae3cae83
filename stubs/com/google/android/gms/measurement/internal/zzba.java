// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the parameters of one event.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zzba {
    public final Bundle a;

    public zzba(Bundle a) {
        this.a = a;
    }

    @Override
    public String toString() {
        return String.valueOf(a);
    }

    /** A copy of the parameters. */
    public Bundle c() {
        return new Bundle(a);
    }
}
