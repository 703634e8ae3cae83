package subscribers;

import rollouts.RolloutsState;

/**
 * Hears the rollouts of the remote config whenever the active config changes.
 */
public interface RolloutsSubscriber {
    void onRolloutsStateChanged(RolloutsState rolloutsState);
}
