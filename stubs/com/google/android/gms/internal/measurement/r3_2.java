// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): one group of measurement flags.
package com.google.android.gms.internal.measurement;

public interface r3_2 {
}
