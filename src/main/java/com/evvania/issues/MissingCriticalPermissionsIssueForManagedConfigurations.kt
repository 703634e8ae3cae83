/*
 * Critical-permission issue for managed configurations built on the single tag
 * CriticalForManagedConfigurations: getMissingPermissions maps it to permission labels once and
 * caches them, and solve requests that tag's permissions.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.Tag
import app.di.ComponentHolder
import java.util.EnumSet

internal class MissingCriticalPermissionsIssueForManagedConfigurations(
    val permissionChecker: PermissionListener
) : MissingCriticalPermissionsIssue() {

    var cachedPermissions: ArrayList<String>? = null

    /**
     * Once filled, the cache is returned even if permissions are granted later.
     */
    override fun getMissingPermissions(): List<String> =
        cachedPermissions ?: Tag.CriticalForManagedConfigurations
            .let {
                val checker = permissionChecker as DefaultPermissionChecker
                checker.getPermissionLabels(
                    checker.permissionsProvider.getEntriesForTags(EnumSet.of(it))
                )
            }
            .also { cachedPermissions = it }

    override fun solve(activity: FragmentActivity) {
        ComponentHolder.daggerComponentsProvider
            .ioExecutor
            .createPermissionHelper(FragmentActivityProvider(activity))
            .build()
            .requestPermission(Tag.CriticalForManagedConfigurations)
    }
}
