/*
 * Turns the entries of PermissionsProvider into permission ids, group names and titles for
 * building permission requests. getPermissionIds filters those entries by grant state through
 * DefaultPermissionChecker. getPermissionGroups maps ids to system permission groups, and
 * getPermissionTitle resolves a system label for either kind of name. toWorkProfilePermission
 * gives the work-profile form of an id when the app is profile owner.
 */
package com.evvania.permissions

import android.content.Context
import android.content.pm.PackageManager
import app.logging.Logger2
import app.permissions.PermissionUtils
import app.text.AlarmEventUtils
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.kmsshared.reports.ReportEventQueue
import com.evvania.kmsshared.settings.SettingsProvider
import java.util.HashSet
import java.util.LinkedHashSet

class DefaultPermissionRequestHelper internal constructor(
    internal val context: Context,
    private val permissionChecker: PermissionListener,
    internal val permissionsProvider: PermissionsProvider,
    internal val settingsProvider: SettingsProvider,
    private val workProfileInfoProvider: WorkProfileInfoProvider,
    internal val reports: ReportEventQueue,
    internal val permissionUtils: PermissionUtils
) : PermissionCallback {
    fun getPermissionGroups(aliasPermissions: ArrayList<String>): LinkedHashSet<String> {
        val result = LinkedHashSet<String>()
        val packageManager = context.packageManager
        // Insertion order keeps groups in the order their first permission appears, a group shared
        // by several ids is added once, and ids without a group are skipped.
        for (id in aliasPermissions) {
            try {
                val permissionInfo = packageManager.getPermissionInfo(id, 0)
                val permissionGroup = permissionInfo.group
                if (permissionGroup != null) {
                    result.add(permissionGroup)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // When the package manager does not know this pseudo-id, it is passed on as its
                // own group name; any other unknown id is only logged.
                if ("REQUEST_START_BACKGROUND_ACTIVITY" == id) {
                    result.add("REQUEST_START_BACKGROUND_ACTIVITY")
                } else {
                    Logger2.error(TAG, e)
                }
            }
        }
        return result
    }

    fun toWorkProfilePermission(permissionId: String): String =
        if (workProfileInfoProvider.isProfileOwner()) AlarmEventUtils.concat2(
            permissionId,
            "_FOR_WORK_PROFILE"
        ) else permissionId


    fun getPermissionIds(shouldBeGranted: Boolean): ArrayList<String> {
        val result = ArrayList<String>()
        // Works on a copy so the removal below leaves the provider's set untouched; the copy does
        // not keep the provider's order.
        val entries: HashSet<PermissionEntry> = HashSet(permissionsProvider.permissionEntries)
        val iter = entries.iterator()
        while (iter.hasNext()) {
            // The work-profile storage id is dropped, so it never appears in the result whatever
            // its grant state.
            if (iter.next().id == "android.permission.MANAGE_EXTERNAL_STORAGE_FOR_WORK_PROFILE") iter.remove()
        }

        // The injected listener must be a DefaultPermissionChecker, or this cast throws
        // ClassCastException.
        val filterByGranted = (permissionChecker as DefaultPermissionChecker).filterByGranted(
            entries,
            shouldBeGranted
        )
        for (entry in filterByGranted) {
            result.add(entry.id)
        }
        return result
    }

    /**
     * The title the system shows for a permission id or, below Q where permissions are reported by
     * group, for a permission group name. An id the package manager does not know is returned as
     * it is.
     */
    fun getPermissionTitle(permission: String): String {
        val packageManager = context.packageManager
        return try {
            packageManager.getPermissionInfo(permission, 0).loadLabel(packageManager).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            try {
                packageManager.getPermissionGroupInfo(permission, 0).loadLabel(packageManager).toString()
            } catch (e2: PackageManager.NameNotFoundException) {
                permission
            }
        }
    }

    private companion object {
        private val TAG = requireNotNull(DefaultPermissionRequestHelper::class.simpleName)
    }
}
