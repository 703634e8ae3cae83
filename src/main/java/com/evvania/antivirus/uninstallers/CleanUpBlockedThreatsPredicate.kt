/*
 * Used as a filter over stored threats. An exact package match counts first, and then threats from
 * the other profile are ruled out.
 */
package com.evvania.antivirus.uninstallers

import com.evvania.kmsshared.settings.DetailedThreatInfo
import device.id.HardwareIds

// Matches threats of the removed package and threats of this profile whose app is gone
internal class CleanUpBlockedThreatsPredicate(
    private val removedPackageName: String,
    private val manager: BlockedAppsManager
) : (DetailedThreatInfo) -> Boolean {

    public override fun invoke(threatInfo: DetailedThreatInfo): Boolean {
        val packageName = threatInfo.getPackageName()
        if (packageName == removedPackageName) {
            return true
        }

        val context = manager.context
        if (manager.isWorkProfile != threatInfo.isWorkProfileThreat()) {
            return false
        }

        if (packageName == null) {
            return true
        }

        // For example, a same-profile threat for a package that is neither installed nor hidden
        // gives true. A null package name also gives true.
        return !(HardwareIds.isPackageInstalled(context, packageName) ||
                manager.deviceAdminRepository.get().isAppHidden(packageName))
    }
}
