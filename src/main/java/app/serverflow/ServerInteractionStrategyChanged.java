package app.serverflow;

/**
 * Posted when the way the app talks to the administration server has changed; listeners that
 * wait for a new connection resync then.
 */
public final class ServerInteractionStrategyChanged implements ServerInteractionStrategyEvent {
    public static final ServerInteractionStrategyChanged INSTANCE = new ServerInteractionStrategyChanged();

    private ServerInteractionStrategyChanged() {
    }

    @Override
    public String toString() {
        return "ServerInteractionStrategyChanged";
    }
}
