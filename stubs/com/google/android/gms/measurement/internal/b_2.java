// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement service's manager. No upload leaves the device: events, user properties and consent are kept in memory and dropped.
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class b_2 {
    public final Map<String, Object> userProperties = new HashMap<>();
    public final List<zzbf> events = new ArrayList<>();
    private boolean initialized;

    /** Fails unless the component was given. */
    public static void k(Object component) {
        Objects.requireNonNull(component, "Component not created");
    }

    /** Makes sure the manager is initialized before use. */
    public synchronized void Z() {
        initialized = true;
    }

    public synchronized void s(zzbf event, String packageName) {
        events.add(event);
    }

    public synchronized void t(zzno property, zzn app) {
        userProperties.put(property.b, property.a());
    }

    public synchronized void y(String name, zzn app) {
        userProperties.remove(name);
    }

    public synchronized void p(zzac property, zzn app) {
        userProperties.remove(property.c.b);
    }

    public synchronized void J(zzac property, zzn app) {
        userProperties.put(property.c.b, property.c.a());
    }

    /** The stored value of a user property. */
    public synchronized Object f(String name) {
        return userProperties.get(name);
    }
}
