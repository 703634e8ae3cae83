/*
 * Answers whether permissions, or the permissions tied to a tag, are granted, and gives their
 * display labels. Every grant check goes through isPermissionGranted, which sends the special ids
 * for all-files access, its work-profile form, battery-optimization exemption and background
 * activity start to their own APIs, and all other ids to checkSelfPermission. filterByGranted
 * splits entry collections by that answer, and isTagGranted and getPermissionLabels build on it
 * using the entries from PermissionsProvider. The version-gated is... predicates are also used by
 * other classes to recognise the special ids.
 */
package com.evvania.permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.os.Build
import android.os.Environment
import app.battery.BatteryInfoProvider
import app.logging.Logger2
import com.dorrarex.view.StringResourceIds
import com.evvania.endpoint.androidforwork.AndroidForWorkManager
import com.evvania.endpoint.androidforwork.ProfileSyncMarker
import java.util.AbstractCollection
import java.util.EnumSet
import java.util.HashSet

class DefaultPermissionChecker internal constructor(
    private val context: Context,
    internal val permissionsProvider: PermissionsProvider,
    private val batteryInfoProvider: BatteryInfoProvider,
    private val workProfileConnector: dagger.Lazy<ProfileSyncMarker>,
    private val backgroundActivityPermissionInteractor: BackgroundActivityPermissionController
) : PermissionChecker {
    override fun isTagGranted(tag: Tag): Boolean {
        // True when no entry carrying the tag is ungranted, which includes the case where no entry
        // carries it at all; e.g. Tag.Storage on R or later matches only MANAGE_EXTERNAL_STORAGE,
        // so the result equals Environment.isExternalStorageManager().
        return filterByGranted(permissionsProvider.getEntriesForTags(EnumSet.of(tag)), false).isEmpty()
    }

    override fun isDangerousPermission(permission: String): Boolean {
        try {
            val info = context.packageManager.getPermissionInfo(permission, 0)
            // From P on, protection holds the base level with flags stripped, so it can be
            // compared for equality; earlier the base level is masked out of the raw
            // protectionLevel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return info.protection == PermissionInfo.PROTECTION_DANGEROUS
            } else {
                @Suppress("DEPRECATION")
                return (info.protectionLevel and PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A name the package manager cannot resolve counts as not dangerous instead of
            // failing.
            return false
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun getPermissionLabel(permissionEntry: PermissionEntry): String =
        if (isManageExternalStorage(permissionEntry.id)) {
            context.getString(StringResourceIds.issues_name_permission_allow_to_manage_all_files_android_11)
        } else if (isManageExternalStorageForWorkProfile(permissionEntry.id)) {
            context.getString(StringResourceIds.issues_name_permission_allow_to_manage_all_files_android_11_work_profile)
        } else if (isIgnoreBatteryOptimizations(permissionEntry.id)) {
            context.getString(StringResourceIds.issue_name_run_background_tasks)
        } else {
            val packageInfo: PackageManager = context.packageManager
            val permissionInfo: PermissionInfo = packageInfo.getPermissionInfo(permissionEntry.id, 0)
            // From Q the permission's own label is used; below it the label of its group, so
            // permissions of one group share a label, which getPermissionLabels then merges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissionInfo.loadLabel(packageInfo).toString()
            } else {
                val permissionGroup: PackageItemInfo =
                    packageInfo.getPermissionGroupInfo(permissionInfo.group!!, 0)
                permissionGroup.loadLabel(packageInfo).toString()
            }
        }

    override fun getPermissionLabels(permissions: ArrayList<PermissionEntry>): ArrayList<String> {
        val labels = HashSet<String>()
        // Only ungranted entries are labelled; an entry whose info cannot be found is logged and
        // left out rather than failing the whole list.
        val entries = filterByGranted(permissions, false)
        for (entry in entries) {
            try {
                labels.add(getPermissionLabel(entry))
            } catch (e: PackageManager.NameNotFoundException) {
                Logger2.error(TAG, e)
            }
        }
        val result = ArrayList(labels)
        // Sorted alphabetically so the order does not depend on HashSet iteration.
        if (result.size > 1) {
            result.sort()
        }
        return result
    }

    /**
     * Keeps the entries whose current grant state equals isGranted, in the collection's iteration
     * order; toSet then drops any entry equal to one already kept.
     */
    fun filterByGranted(collection: AbstractCollection<PermissionEntry>, isGranted: Boolean): Set<PermissionEntry> =
        mutableListOf<PermissionEntry>().apply {
            collection.forEach { entry -> if (isGranted(entry) == isGranted) add(entry) }
        }.toSet()

    override fun isGranted(permissionEntry: PermissionEntry): Boolean =
        isPermissionGranted(permissionEntry.id)

    override fun isPermissionGranted(permission: String): Boolean =
        when {
            isManageExternalStorage(permission) -> Environment.isExternalStorageManager()
            // The lazily obtained ProfileSyncMarker must be an AndroidForWorkManager, or this cast
            // throws ClassCastException.
            isManageExternalStorageForWorkProfile(permission) ->
                (workProfileConnector.get() as AndroidForWorkManager).checkManageAllFilesPermission()
            isIgnoreBatteryOptimizations(permission) -> batteryInfoProvider.isIgnoringBatteryOptimizations()
            "REQUEST_START_BACKGROUND_ACTIVITY" == permission -> backgroundActivityPermissionInteractor.isPermissionGranted()
            else -> androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * Each predicate matches its id only from the API level where the special handling applies (R
     * for storage, S for battery) and is false for the same id on older versions.
     */
    fun isManageExternalStorage(permission: String): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Manifest.permission.MANAGE_EXTERNAL_STORAGE == permission

    fun isManageExternalStorageForWorkProfile(permission: String): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && "android.permission.MANAGE_EXTERNAL_STORAGE_FOR_WORK_PROFILE" == permission

    fun isIgnoreBatteryOptimizations(permission: String): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && "REQUEST_IGNORE_BATTERY_OPTIMIZATIONS" == permission

    companion object {
        private val TAG = requireNotNull(DefaultPermissionChecker::class.simpleName)
    }
}
