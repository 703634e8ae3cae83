// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement rules interpreter's helpers.
package com.google.android.gms.internal.measurement;

import java.util.Objects;

public final class J_2 {
    private J_2() {
    }

    /** The value of one statement. */
    public static o_2 b(f1_2 statement) {
        return statement.value;
    }

    /** Checks that a statement runs in a scope. */
    public static void g(Object scope) {
        Objects.requireNonNull(scope, "scope");
    }

    /** ToInt32 of a number: NaN and infinities give 0, others are truncated toward zero. */
    public static int k(Double value) {
        if (value == null || value.isNaN() || value.isInfinite() || value == 0.0) {
            return 0;
        }
        return (int) (long) (Math.signum(value) * Math.floor(Math.abs(value)));
    }
}
