/*
 * Describes one permission the app can request: its id, its tags and whether it was ever
 * requested.
 */
package com.evvania.permissions;

import java.util.Set;

public interface PermissionEntry {
    Set getAssociatedTags();

    String getId();

    boolean isRequestedAtLeastOnce();

    void setRequestedAtLeastOnce(boolean requestedAtLeastOnce);
}
