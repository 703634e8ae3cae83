// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a failure to read the Google services settings provider.
package com.google.android.gms.internal.measurement;

public class zzgg extends Exception {
    public zzgg(String message) {
        super(message);
    }
}
