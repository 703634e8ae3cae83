// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the internal.platform module of the rules interpreter.
package com.google.android.gms.internal.measurement;

public final class V_2 extends r_2 {
}
