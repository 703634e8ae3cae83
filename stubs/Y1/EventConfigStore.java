// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the per-app event editing configs and the loaded editing services.
package Y1;

import java.util.HashMap;
import java.util.Map;

public final class EventConfigStore {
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
