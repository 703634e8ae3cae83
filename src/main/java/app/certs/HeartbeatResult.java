package app.certs;

/**
 * What a finished heartbeat returns: the state of the agent after it.
 */
public final class HeartbeatResult {
    public final Object agentState;

    public HeartbeatResult(Object agentState) {
        this.agentState = agentState;
    }
}
