/*
 * Checks whether the app may start activities from the background, and opens the security center's
 * permission editor for this app. The check reads the mode function of the repository, which must
 * be the concrete BackgroundActivityPermissionRepositoryImpl. The editor is started through the
 * starter's context only when the target activity resolves, is exported and demands no permission.
 */
package com.evvania.permissions

import android.content.Intent
import android.content.pm.PackageManager

/**
 * Work only with xiaomi devices
 */
class BackgroundActivityPermissionController(
    private val repository: PermissionMarker,
    private val starter: BackgroundActivityPermissionStarter
) {
    fun isPermissionGranted(): Boolean {
        // A PermissionMarker of any other type makes this cast throw ClassCastException.
        val mode = (repository as BackgroundActivityPermissionRepositoryImpl).getPermissionModeMethod()
        // MODE_FALLBACK counts as granted, so a mode that could not be read does not report a
        // denial.
        return mode == BackgroundActivityPermissionRepositoryImpl.MODE_ALLOWED ||
            mode == BackgroundActivityPermissionRepositoryImpl.MODE_FALLBACK
    }

    fun openPermissionEditor() {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR").apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            putExtra("extra_pkgname", starter.getContext().packageName)
            setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
        }
        val context = starter.getContext()
        // resolveActivity returns null when no matching activity is installed, and then nothing is
        // started.
        val resolveInfo = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        resolveInfo?.activityInfo?.apply {
            // The activity is started only if it is exported and its permission attribute is null
            // or blank.
            if (!exported || !permission.isNullOrBlank()) return@apply
            context.startActivity(intent)
        }
    }
}
