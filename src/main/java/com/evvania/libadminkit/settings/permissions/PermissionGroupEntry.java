package com.evvania.libadminkit.settings.permissions;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.endpoint.PermissionPolicy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A group of runtime permissions of one app that the policy treats alike: prompted for,
 * granted automatically or denied automatically.
 */
public final class PermissionGroupEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    @Parameter("PermissionPolicy")
    public PermissionPolicy permissionPolicy = PermissionPolicy.Prompt;

    @Parameter(value = "PermissionsList", itemType = String.class)
    public ArrayList<String> permissionsList = new ArrayList<>();

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PermissionGroupEntry)) return false;
        PermissionGroupEntry that = (PermissionGroupEntry) other;
        return permissionPolicy == that.permissionPolicy && Objects.equals(permissionsList, that.permissionsList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(permissionPolicy, permissionsList);
    }
}
