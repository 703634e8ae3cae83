// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): one analytics event as the rules see it: name, time and parameters.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public final class d_2 implements Cloneable {
    public String a;
    public long b;
    public Map<String, Object> c;

    public d_2(String name, long timestamp, Map<String, Object> params) {
        this.a = name;
        this.b = timestamp;
        this.c = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    @Override
    public d_2 clone() {
        return new d_2(a, b, c);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof d_2)) {
            return false;
        }
        d_2 other = (d_2) o;
        return b == other.b && java.util.Objects.equals(a, other.a) && c.equals(other.c);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(a, b, c);
    }
}
