// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class S2_2 implements T2_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.S2_2.a", Boolean.FALSE);
    public static final MeasurementFlag b = new MeasurementFlag("measurement.S2_2.b", Boolean.FALSE);
}
