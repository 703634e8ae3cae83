// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class G2_2 implements H2_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.G2_2.a", Boolean.FALSE);
    public static final MeasurementFlag b = new MeasurementFlag("measurement.G2_2.b", Boolean.FALSE);
    public static final MeasurementFlag c = new MeasurementFlag("measurement.G2_2.c", Boolean.FALSE);
}
