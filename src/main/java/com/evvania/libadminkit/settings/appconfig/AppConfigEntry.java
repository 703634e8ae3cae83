package com.evvania.libadminkit.settings.appconfig;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

/**
 * The managed configuration of one app: the package, the app version it was written for, whether
 * it applies, and its values.
 */
public final class AppConfigEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String packageName;
    public final String version;
    public final boolean enabled;
    public final Set<AppConfigRestrictionEntry> restrictions;

    public AppConfigEntry(String packageName, String version, boolean enabled,
                          Set<AppConfigRestrictionEntry> restrictions) {
        this.packageName = packageName;
        this.version = version;
        this.enabled = enabled;
        this.restrictions = restrictions;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public Set<AppConfigRestrictionEntry> getRestrictions() {
        return restrictions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppConfigEntry)) return false;
        AppConfigEntry that = (AppConfigEntry) other;
        return enabled == that.enabled && Objects.equals(packageName, that.packageName)
                && Objects.equals(version, that.version) && Objects.equals(restrictions, that.restrictions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, version, enabled, restrictions);
    }
}
