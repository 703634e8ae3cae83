// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class w3_2 implements x3_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.w3_2.a", Boolean.FALSE);
    public static final MeasurementFlag b = new MeasurementFlag("measurement.w3_2.b", 0.0);
    public static final MeasurementFlag d = new MeasurementFlag("measurement.w3_2.d", 0L);
    public static final MeasurementFlag e = new MeasurementFlag("measurement.w3_2.e", "");
}
