package app.flow;

import com.evvania.libadminkit.flow.AsyncState;

/**
 * Receives the progress of a running flow step.
 */
public interface FlowStateListener {
    void onState(AsyncState state);
}
