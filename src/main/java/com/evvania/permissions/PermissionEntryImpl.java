/*
 * Holds one permission's name, its tag set and a mutable flag saying whether it was requested, as
 * a serializable value. Equality and hashing both use all three fields, so flipping the flag
 * changes both, and an entry changed while held in a hash-based set or map is looked up under its
 * new hash.
 */
package com.evvania.permissions;

import java.io.Serializable;
import java.util.Set;

class PermissionEntryImpl implements PermissionEntry, Serializable {
    private static final long serialVersionUID = -5410785424280120193L;

    final String mPermissionName;
    private final Set<Tag> mAssociatedTags;
    private boolean mRequestedAtLeastOnce;

    public PermissionEntryImpl(String permissionName, Set<Tag> associatedTags) {
        this.mPermissionName = permissionName;
        // The caller's set reference is stored as is, with no copy made here.
        this.mAssociatedTags = associatedTags;
    }

    @Override // com.evvania.permissions.PermissionEntry
    public Set<Tag> getAssociatedTags() {
        return this.mAssociatedTags;
    }

    @Override // com.evvania.permissions.PermissionEntry
    public String getId() {
        return this.mPermissionName;
    }

    @Override // com.evvania.permissions.PermissionEntry
    public boolean isRequestedAtLeastOnce() {
        return this.mRequestedAtLeastOnce;
    }

    @Override // com.evvania.permissions.PermissionEntry
    public void setRequestedAtLeastOnce(boolean requestedAtLeastOnce) {
        this.mRequestedAtLeastOnce = requestedAtLeastOnce;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals this class, even with
        // identical fields.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PermissionEntryImpl permissionEntryImpl = (PermissionEntryImpl) obj;
        return isRequestedAtLeastOnce() == permissionEntryImpl.isRequestedAtLeastOnce() && getId().equals(permissionEntryImpl.getId()) && this.mAssociatedTags.equals(permissionEntryImpl.mAssociatedTags);
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31: name hash h, tags hash t and a true flag give
        // (h*31+t)*31+1; int overflow wraps silently.
        return ((((this.mPermissionName.hashCode() * 31) + this.mAssociatedTags.hashCode()) * 31) + (this.mRequestedAtLeastOnce ? 1 : 0));
    }
}
