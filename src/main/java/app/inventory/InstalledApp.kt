package app.inventory

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import app.log.LogSink
import app.logging.Logger2
import app.util.SharedHelpers
import app.util4.AppUtils

/**
 * Wraps one ApplicationInfo. Label, launch intent and version are read from the PackageManager on
 * every call, not cached.
 */
class InstalledApp(private val applicationInfo: ApplicationInfo, private val context: Context) :
    app.inventory.AppInfo {

    private val packageName: String = applicationInfo.packageName

    override fun getPackageName(): String {
        return packageName
    }

    override fun getLabel(): CharSequence {
        return applicationInfo.loadLabel(context.packageManager)
    }

    override fun isSystemApp(): Boolean {
        val isSystemApp: Boolean = AppUtils.isSystemApp(applicationInfo)
        return isSystemApp
    }

    override fun hasLaunchIntent(): Boolean {
        return context.packageManager.getLaunchIntentForPackage(packageName) != null
    }

    /**
     * Returns null and logs to every sink when the package is no longer installed. versionName
     * itself may also be null.
     */
    override fun getVersionName(): String? {
        try {
            val info: PackageInfo = context.packageManager.getPackageInfo(packageName, 0)
            return info.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            val extraText: String = SharedHelpers.concatStrings3("Unable to get package ", packageName, " info")
            val tag: String = Logger2.formatTag("a")
            for (sink in Logger2.instance().sinks as Set<*>) {
                (sink as LogSink).log(tag, extraText, null)
            }
        }
        return null
    }

    companion object {
        const val KIND_DEFAULT = 0
    }
}
