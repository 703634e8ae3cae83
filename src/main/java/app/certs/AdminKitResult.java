package app.certs;

/**
 * The outcome of a heartbeat: the agent state it left behind.
 */
public final class AdminKitResult {
    public final Object state;

    public AdminKitResult(Object state) {
        this.state = state;
    }
}
