/*
 * Immutable value holder describing one app instance: identifiers, version, bundle id, platform,
 * locale, region, a token and an integer priority. The constructor sets every field once, and the
 * fields are read directly.
 */
package config2;

import firebase.installation.Platform;
import firebase.installation.PlatformSource;

public final class AppInfo {
    public final String appId;
    public final String appName;
    public final String appVersion;
    public final String bundleId;
    public final Platform platform;
    public final String locale;
    public final String region;
    public final String token;
    public final int priority;

    /**
     * The platform argument is a PlatformSource stored in the Platform-typed field. No argument is
     * checked, so nulls are kept as given.
     */
    public AppInfo(String appId, String appName, String appVersion, String bundleId, PlatformSource platform, String locale, String region, String token, int priority) {
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.bundleId = bundleId;
        this.platform = platform;
        this.locale = locale;
        this.region = region;
        this.token = token;
        this.priority = priority;
    }
}
