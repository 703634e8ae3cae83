// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the app's metadata sent with each measurement call.
package com.google.android.gms.measurement.internal;

public final class zzn {
    /** The app id. */
    public final String a;
    /** The Google app id. */
    public final String b;
    /** The consent string sent with the request. */
    public final String v;

    public zzn(String a, String b, String v) {
        this.a = a;
        this.b = b;
        this.v = v;
    }
}
