package app.policy2;

/**
 * A policy that is applied to the device: {@link #execute()} builds and pushes it anew,
 * {@link #onComplete()} pushes it again once a change of settings has been received.
 */
public interface PolicyTask {

    void onComplete();

    void execute();
}
