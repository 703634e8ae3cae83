// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class v3 implements s3_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.v3.a", Boolean.FALSE);
    public static final MeasurementFlag b = new MeasurementFlag("measurement.v3.b", Boolean.FALSE);
}
