/*
 * Returns the names of user restrictions set to true as a comma-separated string, or an empty
 * string when this app is not an active device admin.
 */
package com.dorrarex.core.featureflags.view

import android.content.Context
import android.os.Build
import android.os.UserManager
import com.evvania.kmsshared.DeviceAdminChecker

suspend fun FeatureFlagsFragment.loadUserRestrictions(): String {
    val repository = deviceAdminRepository
    val context = repository.context
    val appliedRestrictions = if (!DeviceAdminChecker.isAdminActive(context)) {
        emptyList<String>()
    } else {
        // From Android 7 on, DevicePolicyManager gives this admin's restrictions; earlier versions
        // use the user's restrictions from UserManager.
        val userRestrictions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            repository.devicePolicyManager.getUserRestrictions(DeviceAdminChecker.getAdminComponent(context))
        } else {
            (context.getSystemService(Context.USER_SERVICE) as UserManager).userRestrictions
        }
        // Keys whose value is false or not a boolean are dropped.
        userRestrictions.keySet().filter { userRestrictions.getBoolean(it, false) }
    }
    return appliedRestrictions.joinToString()
}
