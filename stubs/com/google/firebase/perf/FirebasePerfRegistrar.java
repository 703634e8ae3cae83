// Stand-in for Firebase Performance Monitoring (firebase-perf, not served): the registrar whose factory builds the performance component; no metric leaves the device.
package com.google.firebase.perf;

public final class FirebasePerfRegistrar {
    private FirebasePerfRegistrar() {
    }

    /** Builds the performance component for the given container. */
    public static Object a(Object container) {
        return FirebasePerformance.getInstance();
    }
}
