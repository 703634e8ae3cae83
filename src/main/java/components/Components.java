package components;

import com.norsavia.sdkstatus.ComponentStatus;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;

/**
 * The SDK's components: their folders and the working state of the anti-virus component.
 */
public final class Components {
    /** The anti-virus component's state, kept for the process. */
    public static final State state = new State();

    private Components() {
    }

    /** The folder of the component type; the SDK must have been initialized. */
    public static File getDirectory(ComponentType type) {
        return ComponentStorage.forComponent(type);
    }

    /** A component's working state; it starts OK and is changed by whoever finds otherwise. */
    public static final class State {
        public volatile ComponentStatus status = ComponentStatus.OK;
    }
}
