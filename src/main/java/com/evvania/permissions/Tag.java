/*
 * Labels attached to permission entries and returned as a set by getAssociatedTags.
 */
package com.evvania.permissions;

public enum Tag {
    Antitheft,
    Scan,
    Wipe,
    Storage,
    Phone,
    Location,
    Camera,
    Bluetooth,
    Notifications,
    MiuiBackgroundActivity,
    RequestUntilGiven,
    IncludeNamesInDialogAndToast,
    Critical,
    IssueMissingCritical,
    IssueMissingCriticalWithSyncCheck,
    CriticalForManagedConfigurations,
    WorkProfileFilePermission
}
