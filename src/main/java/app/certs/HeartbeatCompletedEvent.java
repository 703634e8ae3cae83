package app.certs;

/**
 * A heartbeat ended: the payload is its HeartbeatResult, or the IOException that stopped it.
 */
public final class HeartbeatCompletedEvent {
    public final Object payload;

    public HeartbeatCompletedEvent(Object payload) {
        this.payload = payload;
    }

    public boolean isFailure() {
        return payload instanceof Exception;
    }
}
