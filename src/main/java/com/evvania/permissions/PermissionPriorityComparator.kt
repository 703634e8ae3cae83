/*
 * Wraps a permission entry with a request priority so entries can be sorted into request order.
 * Lower numbers sort first: ordinary permissions get 0, then background location from R on (1),
 * all-files access (2), battery-optimization exemption (3), and the work-profile storage id last
 * (99). Identity rests on the entry alone; the checker only supplies the version-gated id tests.
 */
package com.evvania.permissions

import android.Manifest
import android.os.Build
import java.util.Objects

class PermissionPriorityComparator constructor(
    private val permissionEntry: PermissionEntry, private val checker: DefaultPermissionChecker
) : Comparable<Any?> {

    /** The permission this item asks for. */
    val entry: PermissionEntry get() = permissionEntry

    /**
     * The lower the number, the higher the priority for the request.
     */
    val priority: Int
        get() {
            val permission = permissionEntry.id
            // On Q, background location is not matched here and falls through to 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Manifest.permission.ACCESS_BACKGROUND_LOCATION == permission
            ) {
                return 1
            }

            if (checker.isManageExternalStorage(permissionEntry.id)) {
                return 2
            }

            if (checker.isIgnoreBatteryOptimizations(permissionEntry.id)) {
                return 3
            }

            //At the end of the list
            return if (checker.isManageExternalStorageForWorkProfile(permissionEntry.id)) 99 else 0
        }

    override fun compareTo(other: Any?): Int {
        // A null argument throws IllegalArgumentException, and an argument of another type throws
        // ClassCastException.
        val permission = (other as PermissionPriorityComparator?)
            ?: throw IllegalArgumentException("parameter is null!")
        // Subtraction cannot overflow because priorities lie between 0 and 99; e.g. 2 against 99
        // gives -97.
        return this.priority - permission.priority
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other == null || javaClass != other.javaClass) false else permissionEntry == (other as PermissionPriorityComparator).permissionEntry
    }

    override fun hashCode(): Int = Objects.hash(permissionEntry)
}
