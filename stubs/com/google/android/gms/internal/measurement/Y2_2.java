// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class Y2_2 implements Z2_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.Y2_2.a", Boolean.FALSE);
    public static final MeasurementFlag c = new MeasurementFlag("measurement.Y2_2.c", Boolean.FALSE);
}
