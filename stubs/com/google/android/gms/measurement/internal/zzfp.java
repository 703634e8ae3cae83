// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement service's binder interface. No service runs on this machine.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public interface zzfp {
    Object p0(String origin, String name, zzn app);

    Object o0(String packageName, String origin, String name);

    Object j(Bundle params, zzn app);

    byte[] h1(zzbf event, String packageName);

    String O0(zzn app);

    void j_3(Bundle params, zzn app);
}
