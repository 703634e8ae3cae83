// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the level of a measurement log line.
package com.google.android.gms.internal.measurement;

public enum zzs {
    DEBUG, ERROR, INFO, VERBOSE, WARN
}
