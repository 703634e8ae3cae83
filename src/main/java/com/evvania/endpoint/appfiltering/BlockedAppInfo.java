package com.evvania.endpoint.appfiltering;

import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;

/**
 * An installed application that application control bans: its package, its label, and for a ban
 * by category the category and the administrator's link that explains it. Two entries are equal
 * when their packages are.
 */
public final class BlockedAppInfo {
    public final String packageName;
    public final String displayName;
    public final String url;
    public final AppControlCategory category;

    public BlockedAppInfo(String packageName, String displayName, String url, AppControlCategory category) {
        this.packageName = packageName;
        this.displayName = displayName;
        this.url = url;
        this.category = category;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof BlockedAppInfo && packageName.equals(((BlockedAppInfo) obj).packageName));
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    @Override
    public String toString() {
        return "BlockedAppInfo(" + packageName + ")";
    }
}
