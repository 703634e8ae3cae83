// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the state of one consent setting.
package com.google.android.gms.measurement.internal;

public enum zziq {
    UNINITIALIZED, POLICY, DENIED, GRANTED
}
