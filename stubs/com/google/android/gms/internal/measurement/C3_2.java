// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class C3_2 implements D3_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.C3_2.a", Boolean.FALSE);
    public static final MeasurementFlag b = new MeasurementFlag("measurement.C3_2.b", Boolean.FALSE);
    public static final MeasurementFlag c = new MeasurementFlag("measurement.C3_2.c", Boolean.FALSE);
    public static final MeasurementFlag d = new MeasurementFlag("measurement.C3_2.d", Boolean.FALSE);
    public static final MeasurementFlag e = new MeasurementFlag("measurement.C3_2.e", Boolean.FALSE);
    public static final MeasurementFlag g = new MeasurementFlag("measurement.C3_2.g", Boolean.FALSE);
}
