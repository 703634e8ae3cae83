// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the builder of one event parameter of a stored measurement bundle.
package com.google.android.gms.internal.measurement;

public final class O0_2 {
    public String name;
    public Object value;

    public static O0_2 E() {
        return new O0_2();
    }

    public O0_2 i(String name) {
        this.name = name;
        return this;
    }
}
