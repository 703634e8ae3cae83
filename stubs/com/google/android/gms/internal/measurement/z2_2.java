// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the flags of one group, each answering its default.
package com.google.android.gms.internal.measurement;

public final class z2_2 implements v2_2 {
    public static final MeasurementFlag B = new MeasurementFlag("measurement.z2_2.B", "");
    public static final MeasurementFlag C = new MeasurementFlag("measurement.z2_2.C", "");
    public static final MeasurementFlag D = new MeasurementFlag("measurement.z2_2.D", "");
    public static final MeasurementFlag E = new MeasurementFlag("measurement.z2_2.E", 0L);
    public static final MeasurementFlag F = new MeasurementFlag("measurement.z2_2.F", 0L);
    public static final MeasurementFlag G = new MeasurementFlag("measurement.z2_2.G", 0L);
    public static final MeasurementFlag H = new MeasurementFlag("measurement.z2_2.H", 0L);
    public static final MeasurementFlag I = new MeasurementFlag("measurement.z2_2.I", 0L);
    public static final MeasurementFlag J = new MeasurementFlag("measurement.z2_2.J", 0L);
    public static final MeasurementFlag K = new MeasurementFlag("measurement.z2_2.K", 0L);
    public static final MeasurementFlag M = new MeasurementFlag("measurement.z2_2.M", 0L);
    public static final MeasurementFlag N = new MeasurementFlag("measurement.z2_2.N", 0L);
    public static final MeasurementFlag O = new MeasurementFlag("measurement.z2_2.O", 0L);
    public static final MeasurementFlag P = new MeasurementFlag("measurement.z2_2.P", 0L);
    public static final MeasurementFlag Q = new MeasurementFlag("measurement.z2_2.Q", 0L);
    public static final MeasurementFlag R = new MeasurementFlag("measurement.z2_2.R", 0L);
    public static final MeasurementFlag U = new MeasurementFlag("measurement.z2_2.U", 0L);
    public static final MeasurementFlag V = new MeasurementFlag("measurement.z2_2.V", "");
    public static final MeasurementFlag W = new MeasurementFlag("measurement.z2_2.W", 0L);
    public static final MeasurementFlag X = new MeasurementFlag("measurement.z2_2.X", "");
    public static final MeasurementFlag a = new MeasurementFlag("measurement.z2_2.a", 0L);
    public static final MeasurementFlag c = new MeasurementFlag("measurement.z2_2.c", 0L);
    public static final MeasurementFlag d = new MeasurementFlag("measurement.z2_2.d", 0L);
    public static final MeasurementFlag e = new MeasurementFlag("measurement.z2_2.e", "");
    public static final MeasurementFlag f = new MeasurementFlag("measurement.z2_2.f", "");
    public static final MeasurementFlag h = new MeasurementFlag("measurement.z2_2.h", 0L);
    public static final MeasurementFlag j = new MeasurementFlag("measurement.z2_2.j", 0L);
    public static final MeasurementFlag k = new MeasurementFlag("measurement.z2_2.k", 0L);
    public static final MeasurementFlag l = new MeasurementFlag("measurement.z2_2.l", 0L);
    public static final MeasurementFlag m = new MeasurementFlag("measurement.z2_2.m", 0L);
    public static final MeasurementFlag n = new MeasurementFlag("measurement.z2_2.n", 0L);
    public static final MeasurementFlag o = new MeasurementFlag("measurement.z2_2.o", 0L);
    public static final MeasurementFlag r = new MeasurementFlag("measurement.z2_2.r", 0L);
    public static final MeasurementFlag s = new MeasurementFlag("measurement.z2_2.s", 0L);
    public static final MeasurementFlag t = new MeasurementFlag("measurement.z2_2.t", 0L);
    public static final MeasurementFlag u = new MeasurementFlag("measurement.z2_2.u", "");
    public static final MeasurementFlag v = new MeasurementFlag("measurement.z2_2.v", 0L);
    public static final MeasurementFlag w = new MeasurementFlag("measurement.z2_2.w", 0L);
    public static final MeasurementFlag x = new MeasurementFlag("measurement.z2_2.x", 0L);
    public static final MeasurementFlag y = new MeasurementFlag("measurement.z2_2.y", "");
    public static final MeasurementFlag z = new MeasurementFlag("measurement.z2_2.z", 0L);
}
