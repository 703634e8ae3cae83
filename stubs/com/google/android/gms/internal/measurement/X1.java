// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a measurement service binder type.
package com.google.android.gms.internal.measurement;

public final class X1 {
    private X1() {
    }
}
