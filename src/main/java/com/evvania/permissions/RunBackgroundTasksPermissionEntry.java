/*
 * Entry for REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, tagged Critical, IssueMissingCritical and
 * CriticalForManagedConfigurations.
 */
package com.evvania.permissions;

import java.util.EnumSet;

public class RunBackgroundTasksPermissionEntry extends PermissionEntryImpl {
    public RunBackgroundTasksPermissionEntry() {
        super("REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", EnumSet.of(Tag.Critical, Tag.IssueMissingCritical, Tag.CriticalForManagedConfigurations));
    }

    @Override // com.evvania.permissions.PermissionEntryImpl, com.evvania.permissions.PermissionEntry
    public boolean isRequestedAtLeastOnce() {
        return false;
    }
}
