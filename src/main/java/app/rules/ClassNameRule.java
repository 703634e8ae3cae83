package app.rules;

import app.select.VersionQuery;

/**
 * A view class name that holds a browser's address bar, valid for a range of browser versions
 * and a range of Android API levels (both ends included).
 */
public final class ClassNameRule {
    public final String pattern;
    public final VersionQuery maxVersion;
    public final VersionQuery minVersion;
    public final long maxSdk;
    public final long minSdk;

    public ClassNameRule(String pattern, VersionQuery maxVersion, VersionQuery minVersion, long maxSdk, long minSdk) {
        this.pattern = pattern;
        this.maxVersion = maxVersion;
        this.minVersion = minVersion;
        this.maxSdk = maxSdk;
        this.minSdk = minSdk;
    }
}
