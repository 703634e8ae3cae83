// Stand-in for Firebase A/B Testing's registrar (firebase-abt, not served): the factory of its component, which keeps no experiments.
package com.google.firebase.abt.component;

import java.util.Collections;
import java.util.Map;

public final class AbtRegistrar {
    private AbtRegistrar() {
    }

    /** Builds the A/B testing component: experiments by origin, none on this machine. */
    public static Object a(Object container) {
        Map<String, Object> experimentsByOrigin = Collections.emptyMap();
        return experimentsByOrigin;
    }
}
