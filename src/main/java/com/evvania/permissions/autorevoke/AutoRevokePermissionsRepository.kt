/*
 * Reads the platform's unused-app-restrictions status through AndroidX and owns the private
 * preferences file in which the interactor keeps its last whitelist answer.
 */
package com.evvania.permissions.autorevoke

import android.content.Context
import androidx.core.content.PackageManagerCompat
import java.util.concurrent.TimeUnit

class AutoRevokePermissionsRepository(private val context: Context) {
    internal val prefs = context.getSharedPreferences("AutoRevokePermissionsPrefs", Context.MODE_PRIVATE)

    // Waits up to two seconds for the unused-app-restrictions status
    fun getAutoRevokeState(): Int =
        PackageManagerCompat.getUnusedAppRestrictionsStatus(context).get(2, TimeUnit.SECONDS)
}
