/*
 * Clears application user data through the device policy manager and reports a combined result.
 * resetAllApps selects installed packages other than this app and those counted as system, then
 * adds the installed defaultPackages. resetApps instead takes an explicit set. Both hand off to
 * appDataResettingResult, which issues one clearApplicationUserData call per package and waits on
 * a latch that each callback counts down.
 */
package com.evvania.endpoint.appcontrol

import app.devicepolicy.AppResetCallback
import appdata.AppDataInteractor
import app.devicepolicy.DevicePolicyWrapper
import app.inventory.AppListProvider
import app.log.AppLog
import com.evvania.endpoint.admin.AppResetStatus
import com.evvania.kmsshared.DeviceAdminChecker
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.asExecutor

class AppDataRepositoryImpl(
    private val installedAppsInfoProvider: AppListProvider,
    private val deviceAdminRepository: DevicePolicyWrapper
) : AppControlObserver, AppDataInteractor {
    /**
     * Added by resetAllApps when installed, even if the system-package filter excluded them; a
     * name already selected is not added twice.
     */
    private val defaultPackages = listOf("com.android.chrome", "com.google.android.gm")

    /**
     * Blocks until every package has reported, and an empty list returns Success at once. The
     * status is the last non-success result, and the names are the packages whose reset failed.
     */
    fun appDataResettingResult(packages: List<String>): AppResetResult {
        var status = AppResetStatus.Success
        val appNames = LinkedHashSet<String>()
        // Each package's callback counts this down once when it runs. The calling thread must not
        // be the one the dispatcher runs callbacks on, or await would keep them from running.
        val packagesNumber = CountDownLatch(packages.size)
        for (str in packages) {
            val callback: (AppResetStatus) -> Unit = { result ->
                if (result != AppResetStatus.Success) {
                    appNames.add(str)
                    status = result
                }
                packagesNumber.countDown()
            }
            try {
                deviceAdminRepository.devicePolicyManager.clearApplicationUserData(
                    DeviceAdminChecker.getAdminComponent(deviceAdminRepository.context),
                    str,
                    deviceAdminRepository.dispatcher.asExecutor(),
                    AppResetCallback(callback)
                )
            } catch (th: SecurityException) {
                val tag = AppLog.makeTag("h")
                for (sink in AppLog.getInstance().sinks) {
                    sink.error(tag, "couldn't reset app data: KES is not DO/PO", th)
                }
                // Reported like any failed reset: the package is named in the result, status
                // becomes NoPermission unless a later failure overrides it, and the latch still
                // counts down.
                callback(AppResetStatus.NoPermission)
            }
        }
        packagesNumber.await()
        return AppResetResult(status, appNames)
    }

    fun resetAllApps(): AppResetResult {
        val packages = installedAppsInfoProvider.getAllPackageNames()
        // The hidden state is passed to isSystemPackage, so a hidden app's classification can
        // change which packages are skipped.
        val selective = packages.filter { packageName ->
            packageName != installedAppsInfoProvider.context.packageName &&
                    !installedAppsInfoProvider.isSystemPackage(
                        packageName,
                        deviceAdminRepository.isAppHidden(packageName)
                    )
        }
        val toReset = selective.toMutableList()
        defaultPackages.forEach { packageBaseName ->
            if (!selective.contains(packageBaseName) && installedAppsInfoProvider.isPackageInstalled(
                    packageBaseName
                )
            ) {
                toReset.add(packageBaseName)
            }
        }
        return appDataResettingResult(toReset)
    }

    /** Clears the data of the given packages only. */
    fun resetApps(packages: Set<String>): AppResetResult = appDataResettingResult(packages.toList())
}
