package features;

/**
 * How the anti-virus bases updater picks its update sources: one single server, or a primary,
 * a secondary and a fallback source in that order.
 */
public final class FeatureSettings {
    public volatile boolean useSingleServer;

    public FeatureSettings(boolean useSingleServer) {
        this.useSingleServer = useSingleServer;
    }
}
