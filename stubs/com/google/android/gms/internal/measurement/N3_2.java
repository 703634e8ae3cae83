// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class N3_2 implements K3_2 {
    public static final MeasurementFlag b = new MeasurementFlag("measurement.N3_2.b", Boolean.FALSE);
}
