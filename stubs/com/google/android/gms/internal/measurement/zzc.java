// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a failure of the event editing rules.
package com.google.android.gms.internal.measurement;

public class zzc extends Exception {
    public zzc(String message) {
        super(message);
    }
}
