package app.inventory

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import com.norsavia.shared.SdkUtils
import device.id.HardwareIds
import app.util4.AppUtils

class AppListProvider(val context: Context) {

    /**
     * Every name must be installed. getApplicationInfo throws NameNotFoundException for an unknown
     * one, which escapes here and aborts the whole list.
     */
    fun getAppsForPackages(packageNames: Set<String>) = packageNames.map { packageName ->
        val applicationInfo = context.packageManager.getApplicationInfo(packageName, 0)
        InstalledApp(applicationInfo, context)
    } as ArrayList<InstalledApp>

    fun getAllApps() = getInstalledApplications2(0).map { applicationInfo ->
        InstalledApp(applicationInfo, context)
    } as ArrayList<InstalledApp>

    fun getInstalledApplications2(flags: Int): List<ApplicationInfo> {
        return SdkUtils.getInstalledApplications(context, flags)
    }

    fun getAllPackageNames() = getInstalledApplications2(0).map(ApplicationInfo::packageName) as ArrayList<String>

    val nonSystemApps: java.util.ArrayList<InstalledApp>
        get() = getUserApps().map { applicationInfo ->
            InstalledApp(applicationInfo, context)
        } as java.util.ArrayList<InstalledApp>

    /**
     * Flag example: FLAG_SYSTEM alone gives 0x01 & 0x81 = 1 and is dropped. An updated system app
     * gives 0x81 and passes the flag test.
     */
    fun getUserApps(): ArrayList<ApplicationInfo> {
        val applicationInfos: List<ApplicationInfo> = getInstalledApplications2(0)
        // 0x81 is FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP: drops non-updated system apps, root-owned apps and apps under /system
        return applicationInfos.filterTo(ArrayList()) { applicationInfo: ApplicationInfo ->
                (applicationInfo.flags and 0x81) != 1 && 0 != applicationInfo.uid && !applicationInfo.sourceDir.startsWith("/system")
            }
    }

    /**
     * Asks for a launch intent once per installed package, so the cost grows with the number of
     * installed apps.
     */
    fun getLaunchablePackageNames(): ArrayList<String> {
        val packageManager: PackageManager = context.packageManager
        val packageNames: java.util.ArrayList<String> = getAllPackageNames()
        return packageNames.filterTo(java.util.ArrayList()) {
            packageManager.getLaunchIntentForPackage(it) != null
        }
    }

    fun isPackageInstalled(packageName: String): Boolean {
        val isInstalled: Boolean = HardwareIds.isPackageInstalled(context, packageName)
        return isInstalled
    }

    /**
     * An unknown package returns false instead of throwing, so false covers both non-system and
     * missing packages.
     */
    fun isSystemPackage(packageName: String, includeUninstalledApps: Boolean): Boolean {
        var flags = 0
        if (includeUninstalledApps) {
            // PackageManager.MATCH_UNINSTALLED_PACKAGES
            flags = 8192
        }
        try {
            val applicationInfo: ApplicationInfo =
                context.packageManager.getApplicationInfo(packageName, flags)
            val isSystem: Boolean = AppUtils.isSystemApp(applicationInfo)
            return isSystem
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }
}
