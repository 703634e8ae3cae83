// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class R2_2 implements O2_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.R2_2.a", Boolean.FALSE);
    public static final MeasurementFlag c = new MeasurementFlag("measurement.R2_2.c", Boolean.FALSE);
    public static final MeasurementFlag d = new MeasurementFlag("measurement.R2_2.d", Boolean.FALSE);
}
