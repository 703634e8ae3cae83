/*
 * Builds the ordered set of permission entries the app tracks once, at construction, choosing them
 * by API level, feature flags and whether the ROM is MIUI, and finds entries by tag. Each entry
 * pairs a platform permission or an app-defined pseudo-id with tags that callers query through
 * getEntriesForTags, as DefaultPermissionChecker.isTagGranted does. The set keeps insertion order,
 * so lookups return entries in the order they are added here.
 */
package com.evvania.permissions

import android.Manifest
import android.os.Build
import app.device.DeviceVendorChecker
import app.featureflags.FeatureFlagChecker
import com.fenvevel.featureflags.FeatureFlags
import java.util.EnumSet
import java.util.LinkedHashSet

internal class PermissionsProvider(
    featureFlagsConfig: FeatureFlagChecker,
    xiaomiInfoProvider: DeviceVendorChecker
) {

    @JvmField
    val permissionEntries: LinkedHashSet<PermissionEntry> = LinkedHashSet<PermissionEntry>().apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            add(RunBackgroundTasksPermissionEntry())
            // Bluetooth connect is listed only on S and S_V2 (API 31 and 32).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                add(PermissionEntryImpl(Manifest.permission.BLUETOOTH_CONNECT, EnumSet.of(Tag.Bluetooth)))
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_5775068_REQUEST_POST_NOTIFICATIONS_PERMISSION)
        ) {
            add(PermissionEntryImpl(Manifest.permission.POST_NOTIFICATIONS, EnumSet.of(Tag.Notifications)))
        }

        val externalStorageFiles = LinkedHashSet<PermissionEntry>()
        // From R, all-files access takes the place of the read and write storage permissions with
        // the same tags. A work-profile pseudo-id tagged only WorkProfileFilePermission is added
        // beside it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            externalStorageFiles.add(
                PermissionEntryImpl(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE, EnumSet.of(
                        Tag.Storage, Tag.Scan, Tag.Wipe, Tag.RequestUntilGiven,
                        Tag.IncludeNamesInDialogAndToast, Tag.Critical, Tag.IssueMissingCritical,
                        Tag.CriticalForManagedConfigurations
                    )
                )
            )
            externalStorageFiles.add(
                PermissionEntryImpl(
                    "android.permission.MANAGE_EXTERNAL_STORAGE_FOR_WORK_PROFILE",
                    EnumSet.of(
                        Tag.WorkProfileFilePermission
                    )
                )
            )
        } else {
            externalStorageFiles.add(
                PermissionEntryImpl(
                    Manifest.permission.READ_EXTERNAL_STORAGE, EnumSet.of(
                        Tag.Storage, Tag.Scan, Tag.Wipe, Tag.RequestUntilGiven,
                        Tag.IncludeNamesInDialogAndToast, Tag.Critical, Tag.IssueMissingCritical,
                        Tag.CriticalForManagedConfigurations
                    )
                )
            )
            externalStorageFiles.add(
                PermissionEntryImpl(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, EnumSet.of(
                        Tag.Storage, Tag.Scan, Tag.Wipe, Tag.RequestUntilGiven,
                        Tag.IncludeNamesInDialogAndToast, Tag.Critical, Tag.IssueMissingCritical,
                        Tag.CriticalForManagedConfigurations
                    )
                )
            )
        }
        // Storage entries are gathered first and added as one block, so they sit together before
        // phone state.
        addAll(externalStorageFiles)
        add(
            PermissionEntryImpl(
                Manifest.permission.READ_PHONE_STATE, EnumSet.of(
                    Tag.Phone, Tag.Scan, Tag.RequestUntilGiven, Tag.IncludeNamesInDialogAndToast,
                    Tag.Critical, Tag.IssueMissingCritical, Tag.CriticalForManagedConfigurations
                )
            )
        )

        // Fine, coarse and background location use the same tags; below R these also include
        // IssueMissingCriticalWithSyncCheck.
        val tagsForCoarseLocation: EnumSet<Tag> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            EnumSet.of(
                Tag.Location, Tag.Antitheft
            )
        } else {
            EnumSet.of(
                Tag.Location, Tag.Antitheft, Tag.IssueMissingCriticalWithSyncCheck
            )
        }
        add(PermissionEntryImpl(Manifest.permission.ACCESS_FINE_LOCATION, tagsForCoarseLocation))
        add(PermissionEntryImpl(Manifest.permission.ACCESS_COARSE_LOCATION, tagsForCoarseLocation))
        // Background location exists as a separate permission only from Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            add(
                PermissionEntryImpl(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION, tagsForCoarseLocation
                )
            )
        }
        add(
            PermissionEntryImpl(
                Manifest.permission.CAMERA, EnumSet.of(
                    Tag.Camera, Tag.Antitheft, Tag.IssueMissingCriticalWithSyncCheck
                )
            )
        )
        // The background activity pseudo-id is tracked only on MIUI with its flag on;
        // DefaultPermissionChecker answers it through BackgroundActivityPermissionController.
        if (xiaomiInfoProvider.isMiuiRom &&
            featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_6316425_BACKGROUND_ACTIVITY_MIUI)
        ) {
            add(PermissionEntryImpl("REQUEST_START_BACKGROUND_ACTIVITY", EnumSet.of(Tag.MiuiBackgroundActivity)))
        }
    }

    /**
     * Returns each entry with at least one of the given tags, once, in provider order; e.g.
     * {Antitheft} yields fine, coarse and (from Q) background location, then camera. An empty tags
     * set yields an empty list.
     */
    fun getEntriesForTags(tags: Set<Tag?>): ArrayList<PermissionEntry> {
        val result = ArrayList<PermissionEntry>()
        for (entry in permissionEntries) {
            if (entry.associatedTags.isEmpty())
                continue

            for (tag in entry.associatedTags) {
                if (tags.contains(tag)) {
                    result.add(entry)
                    // Stops at the first match, so an entry with several matching tags is added
                    // only once.
                    break
                }
            }
        }
        return result
    }
}
