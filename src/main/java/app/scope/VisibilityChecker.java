package app.scope;

import kotlin.reflect.jvm.internal.impl.descriptors.f_2;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.n_2;

public interface VisibilityChecker {
    /**
     * The two arguments have different types, so they cannot be swapped by mistake.
     */
    boolean isVisible(f_2 thisDescriptor, n_2 what);
}
