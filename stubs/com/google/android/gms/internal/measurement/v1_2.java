// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the count of measurement worker tasks run.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicInteger;

public final class v1_2 {
    public static final AtomicInteger k = new AtomicInteger();

    private v1_2() {
    }
}
