// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): an object value of the measurement rules interpreter.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public class r_2 implements o_2 {
    public final Map<String, o_2> properties = new HashMap<>();
}
