// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): a Phenotype flag; no flag service is reached, so it answers its default.
package com.google.android.gms.internal.measurement;

public final class MeasurementFlag {
    private final String name;
    private final Object defaultValue;

    public MeasurementFlag(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public Object a() {
        return defaultValue;
    }
}
