// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the event editing service of one app. It holds no rules here, so it passes each event through unchanged.
package com.google.android.gms.internal.measurement;

public final class w_2 {
    public final c_2 c = new c_2(null);

    /** Runs the rules on an event; true when they ran. */
    public boolean b(d_2 event) throws zzc {
        c.a = event;
        c.b = event.clone();
        c.c.clear();
        return true;
    }
}
