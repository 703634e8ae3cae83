// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a value of the measurement rules interpreter.
package com.google.android.gms.internal.measurement;

public interface o_2 {
    /** The undefined value. */
    o_2 a0 = new Undefined();

    final class Undefined implements o_2 {
        private Undefined() {
        }

        @Override
        public String toString() {
            return "undefined";
        }
    }
}
