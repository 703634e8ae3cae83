// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class p3_2 implements m3_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.p3_2.a", Boolean.FALSE);
}
