// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class A2_2 implements B2_2 {
    public static final MeasurementFlag b = new MeasurementFlag("measurement.A2_2.b", Boolean.FALSE);
}
