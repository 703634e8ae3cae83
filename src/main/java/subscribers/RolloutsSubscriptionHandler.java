package subscribers;

import java.util.concurrent.Executor;

import configsync.RolloutsStateFactory;

/**
 * What publishing rollouts to subscribers needs: the factory that turns a configuration into the
 * rollouts it assigns, and the executor the subscribers are called on.
 */
public final class RolloutsSubscriptionHandler {
    public final RolloutsStateFactory stateMapper;
    public final Executor callbackExecutor;

    public RolloutsSubscriptionHandler(RolloutsStateFactory stateMapper, Executor callbackExecutor) {
        this.stateMapper = stateMapper;
        this.callbackExecutor = callbackExecutor;
    }
}
