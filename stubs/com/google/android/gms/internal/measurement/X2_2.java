// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class X2_2 implements U2_2 {
    public static final MeasurementFlag b = new MeasurementFlag("measurement.X2_2.b", Boolean.FALSE);
    public static final MeasurementFlag c = new MeasurementFlag("measurement.X2_2.c", Boolean.FALSE);
}
