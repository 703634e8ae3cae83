// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the receiver of a bundle of measurement data.
package com.google.android.gms.internal.measurement;

public interface zzdd {
}
