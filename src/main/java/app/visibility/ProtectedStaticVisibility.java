/*
 * Defines one shared ToolbarHost instance named "protected_static" with the flag set; its label
 * carries a protected-static marker and it normalizes to the plain protected visibility.
 */
package app.visibility;

import com.norsavia.cellmon.ToolbarHost;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;

public final class ProtectedStaticVisibility extends ToolbarHost {
    public static final ProtectedStaticVisibility PROTECTED_STATIC = new ProtectedStaticVisibility("protected_static", true);

    public ProtectedStaticVisibility(String name, boolean flag) {
        super(name, flag);
    }

    @Override
    public final String getLabel() {
        return "protected/*protected static*/";
    }

    @Override
    public final ToolbarHost normalize() {
        // Normalizing returns the shared Protected instance, dropping the static distinction.
        return Visibilities.Protected.INSTANCE;
    }
}
