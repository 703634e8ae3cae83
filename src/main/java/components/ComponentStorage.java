package components;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;

/**
 * Where each kind of SDK component keeps its files.
 */
public final class ComponentStorage {
    private ComponentStorage() {
    }

    /** The folder of the component type; the SDK must have been initialized. */
    public static File forComponent(ComponentType type) {
        return NorsaViaImpl.getInstance().getComponentDir(type);
    }
}
