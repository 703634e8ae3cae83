/*
 * Critical-permission issue that lists missing permission labels and requests them. buildTags
 * picks the permission tags from registration, the granted state of the sync-check tag and the
 * work profile; getMissingPermissions turns them into labels once and caches them, while solve
 * rebuilds the tags on every call.
 */
package com.evvania.issues

import androidx.fragment.app.FragmentActivity
import com.evvania.endpoint.SyncListener
import com.evvania.permissions.DefaultPermissionChecker
import com.evvania.permissions.PermissionListener
import com.evvania.permissions.Tag
import app.di.ComponentHolder
import java.util.EnumSet

internal class MissingCriticalPermissionsIssueForKsc(
    val endpointService: SyncListener,
    val permissionChecker: PermissionListener,
    val hasWorkProfile: Boolean,
) : MissingCriticalPermissionsIssue() {

    var cachedPermissions: ArrayList<String>? = null

    /**
     * Elvis binds looser than the call chain, so labels are built and cached only while the cache
     * is null; later calls return the cached list even after permissions change.
     */
    override fun getMissingPermissions(): List<String> =
        cachedPermissions ?: buildTags()
            .let {
                val checker = permissionChecker as DefaultPermissionChecker
                checker.getPermissionLabels(
                    checker.permissionsProvider.getEntriesForTags(it)
                )
            }
            .also { cachedPermissions = it }

    override fun solve(activity: FragmentActivity) {
        ComponentHolder.daggerComponentsProvider
            .ioExecutor
            .createPermissionHelper(FragmentActivityProvider(activity))
            .build()
            .enqueuePermissionRequest(buildTags(), null)
    }

    fun buildTags(): EnumSet<Tag> {
        // Example: registered, sync tag not granted, work profile present gives three tags;
        // unregistered without a work profile gives only IssueMissingCritical.
        val tags = EnumSet.of(Tag.IssueMissingCritical)
        if (endpointService.isRegistered()) {
            val tagSync = Tag.IssueMissingCriticalWithSyncCheck
            if (!(permissionChecker as DefaultPermissionChecker).isTagGranted(tagSync)) {
                tags.add(tagSync)
            }
        }
        if (hasWorkProfile) {
            tags.add(Tag.WorkProfileFilePermission)
        }
        return tags
    }
}
