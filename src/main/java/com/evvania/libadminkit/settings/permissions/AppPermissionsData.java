package com.evvania.libadminkit.settings.permissions;

import com.dorrarex.components.dto.reflection.Parameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The permission policy of one app, named by its package: its permissions in groups, each group
 * with the policy that applies to it.
 */
public final class AppPermissionsData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Parameter("PackageName")
    public String packageName = "";

    @Parameter(value = "PermissionGroups", itemType = PermissionGroupEntry.class)
    public ArrayList<PermissionGroupEntry> permissionGroups = new ArrayList<>();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppPermissionsData)) return false;
        AppPermissionsData that = (AppPermissionsData) other;
        return Objects.equals(packageName, that.packageName) && Objects.equals(permissionGroups, that.permissionGroups);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, permissionGroups);
    }
}
