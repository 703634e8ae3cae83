// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a function value of the measurement rules interpreter.
package com.google.android.gms.internal.measurement;

import java.util.List;

public abstract class p_2 extends r_2 {
    public final String name;

    protected p_2(String name) {
        this.name = name;
    }

    /** Calls the function in the given scope with the given arguments. */
    public abstract o_2 a(Object scope, List<o_2> arguments);
}
