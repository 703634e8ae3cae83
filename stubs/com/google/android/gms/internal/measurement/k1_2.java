// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the holder of a settings observer's callback and listeners.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public final class k1_2 {
    public final Object e = new Object();
    public volatile Object f;
    public final Runnable c;
    public final List<Object> g = new ArrayList<>();

    public k1_2(Runnable c) {
        this.c = c;
    }
}
