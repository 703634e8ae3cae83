// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): an upload waiting to be retried.
package com.google.android.gms.measurement.internal;

public final class zzmu {
    public final String appId;
    public final long retryAtMillis;

    public zzmu(String appId, long retryAtMillis) {
        this.appId = appId;
        this.retryAtMillis = retryAtMillis;
    }
}
