// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the table of modules that a rule can require.
package com.google.android.gms.internal.measurement;

public final class b2_2 {
    /** Module name to module. */
    public Object a;
}
