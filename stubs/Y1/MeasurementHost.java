// Stand-in for Google Analytics for Firebase (play-services-measurement, not served): the measurement host with its configuration and app info.
package Y1;

import java.util.HashMap;
import java.util.Map;

/** The measurement host: its flag configuration and the app it measures. */
public final class MeasurementHost {
    public final Config config = new Config();
    private final AppInfo appInfo;

    public MeasurementHost(String appId) {
        this.appInfo = new AppInfo(appId);
    }

    public AppInfo appInfo() {
        return appInfo;
    }

    /** Flag values, per app id or for all apps (null id); a flag never set has its default. */
    public static final class Config {
        private final Map<String, Boolean> values = new HashMap<>();

        public synchronized void set(String appId, FeatureFlags.Flag flag, boolean enabled) {
            values.put(appId + "/" + flag.name, enabled);
        }

        public synchronized boolean isEnabled(String appId, FeatureFlags.Flag flag) {
            Boolean value = values.get(appId + "/" + flag.name);
            if (value == null && appId != null) {
                value = values.get(null + "/" + flag.name);
            }
            return value != null ? value : flag.defaultValue;
        }
    }

    public static final class AppInfo {
        private final String appId;

        AppInfo(String appId) {
            this.appId = appId;
        }

        public String appId() {
            return appId;
        }
    }
}
