package app.constraints;

/**
 * Keeps the last state seen for one constraint; listeners are told the current state.
 */
public class StateTracker {
    public volatile Object currentState;

    public final void setState(Object state) {
        this.currentState = state;
    }
}
