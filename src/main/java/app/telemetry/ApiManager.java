package app.telemetry;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the connected API clients by their key and the handler that records their telemetry.
 * Telemetry is collected only while it is enabled.
 */
public final class ApiManager {
    public final Map<Object, ClientInfo> clientsByKey = new ConcurrentHashMap<>();
    public final Handler handler;
    private final boolean telemetryEnabled;

    public ApiManager(Handler handler, boolean telemetryEnabled) {
        this.handler = handler;
        this.telemetryEnabled = telemetryEnabled;
    }

    public boolean isTelemetryEnabled() {
        return telemetryEnabled;
    }
}
