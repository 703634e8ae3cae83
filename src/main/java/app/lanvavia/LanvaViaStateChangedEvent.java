/*
 * Event that carries one LanvaViaState to subscribers; its text form wraps the state's own
 * toString.
 */
package app.lanvavia;

public final class LanvaViaStateChangedEvent {
    public final LanvaViaState state;

    public LanvaViaStateChangedEvent(LanvaViaState lanvaViaState) {
        this.state = lanvaViaState;
    }

    @Override
    public final String toString() {
        return "LanvaViaStateChangedEvent {" + this.state + "}";
    }
}
