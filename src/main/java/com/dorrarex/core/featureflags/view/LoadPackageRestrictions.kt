/*
 * Reads a package's application restrictions through the device policy manager, using this app's
 * admin component. It formats them as comma-separated HTML with bold keys, such as <b>k</b> : v,
 * and returns an empty string when there are none.
 */
package com.dorrarex.core.featureflags.view

import com.evvania.kmsshared.DeviceAdminChecker

suspend fun FeatureFlagsFragment.loadPackageRestrictions(packageName: String): String {
    val repository = deviceAdminRepository
    val applicationRestrictions = repository.devicePolicyManager
        .getApplicationRestrictions(DeviceAdminChecker.getAdminComponent(repository.context), packageName)
    return applicationRestrictions.keySet()
        .associateWith { applicationRestrictions.get(it) }
        .entries
        .asSequence()
        .map { "<b>${it.key}</b> : ${it.value}" }
        .joinToString()
}
