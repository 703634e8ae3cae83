// Stand-in for a part of Google Analytics for Firebase's measurement service (com.google.android.gms.measurement, not served): where the service's remote configuration comes from, with the per-app event editing configs and the loaded editing services.
package app.measurement;

import java.util.HashMap;
import java.util.Map;

public final class ConfigSource {
    /** Event editing config per app id. */
    public final Map<String, Object> i = new HashMap<>();
    /** Loaded event editing services per app id. */
    public final Services k = new Services();

    public static final class Services {
        private final Map<String, Object> loaded = new HashMap<>();

        public synchronized void put(String appId, Object service) {
            loaded.put(appId, service);
        }

        /** The service loaded for the app, or null. */
        public synchronized Object b(String appId) {
            return loaded.get(appId);
        }
    }
}
