// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class H3 implements E3_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.H3.a", Boolean.FALSE);
    public static final MeasurementFlag b = new MeasurementFlag("measurement.H3.b", Boolean.FALSE);
}
