// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the consent settings of measurement.
package com.google.android.gms.measurement.internal;

public final class zzin {
    private zzin() {
    }

    /** A kind of storage that consent is given for. */
    public enum zza {
        AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
    }
}
