package metrics;

import java.util.List;

/**
 * What one metrics upload reports: the time window it covers, the dropped events per log source,
 * the store's size and the app the metrics come from.
 */
public final class ClientMetrics {
    public final TimeWindow window;
    public final List<?> logSourceMetrics;
    public final StorageMetrics globalMetrics;
    public final String appNamespace;

    public ClientMetrics(TimeWindow window, List<?> logSourceMetrics, StorageMetrics globalMetrics, String appNamespace) {
        this.window = window;
        this.logSourceMetrics = logSourceMetrics;
        this.globalMetrics = globalMetrics;
        this.appNamespace = appNamespace;
    }
}
