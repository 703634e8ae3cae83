/*
 * Holder for one container event: its type, the container's name and path, and an extras Bundle.
 * The fields are final, but the Bundle is kept by reference and stays mutable.
 */
package unnamed;

import android.os.Bundle;

import com.evvania.containers.ContainerEvent.ContainerEventType;

public final class ContainerEventData {
    public final ContainerEventType type;
    public final String containerName;
    public final String containerPath;
    public final Bundle extras;

    public ContainerEventData(ContainerEventType containerEventType, String str, String str2, Bundle bundle) {
        this.type = containerEventType;
        this.containerName = str;
        this.containerPath = str2;
        this.extras = bundle;
    }
}
