// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the event state the rules work on: the original event, the current one and the events they created.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public final class c_2 {
    public d_2 a;
    public d_2 b;
    public final ArrayList<d_2> c = new ArrayList<>();

    public c_2(d_2 event) {
        this.a = event;
        this.b = event == null ? null : event.clone();
    }
}
