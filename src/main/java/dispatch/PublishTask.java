package dispatch;

import rollouts.RolloutsState;
import subscribers.RolloutsSubscriber;

/**
 * Tells one subscriber the current rollouts; kind 1 publishes a changed state.
 */
public final class PublishTask implements Runnable {
    public final RolloutsSubscriber subscriber;
    public final RolloutsState state;
    public final int kind;

    public PublishTask(RolloutsSubscriber subscriber, RolloutsState state, int kind) {
        this.subscriber = subscriber;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.subscriber.onRolloutsStateChanged(this.state);
    }
}
