// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class O3_2 implements P3_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.O3_2.a", Boolean.FALSE);
    public static final MeasurementFlag b = new MeasurementFlag("measurement.O3_2.b", Boolean.FALSE);
}
