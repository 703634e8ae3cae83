// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class M2_2 implements N2_2 {
    public static final MeasurementFlag a = new MeasurementFlag("measurement.M2_2.a", Boolean.FALSE);
}
