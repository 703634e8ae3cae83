package rollouts;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The rollouts the active remote configuration assigns this device to, as published to the
 * rollout subscribers.
 */
public final class RolloutsState {
    public final Set<Object> rolloutAssignments;

    public RolloutsState(Set<?> rolloutAssignments) {
        this.rolloutAssignments = Collections.unmodifiableSet(new HashSet<Object>(rolloutAssignments));
    }
}
