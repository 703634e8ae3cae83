/*
 * Runs one of two checks, chosen by the int `type`. With type 0 it treats `target` as a
 * MissingAppsMonitor: it re-enables system apps when running as device owner, posts one mandatory
 * event and one recommended event depending on whether apps are missing, and may start downloads
 * for missing mandatory apps. If nothing is missing, it stops the monitor's scheduled runnable.
 * Any other type treats `target` as an ApplicationBlockerImpl and checks the current top app. If
 * `target` does not match `type`, the cast throws ClassCastException.
 */
package com.evvania.endpoint.appfiltering

import com.fenvevel.featureflags.FeatureFlags
import com.evvania.endpoint.apkdownloader.DownloadApkRepositoryImpl
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import device.id.HardwareIds

class AppControlRunnable(private val target: Any, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val receiver = target as MissingAppsMonitor
                val isDeviceOwner: Boolean = DeviceAdminChecker.isDeviceOwner(receiver.deviceAdminRepository.context)
                if (isDeviceOwner) {
                    // Every category from the info manager goes to enableSystemApp2, but only when
                    // the device-owner check passes.
                    for (packageName in receiver.missingAppsInfoManager.allCategories) {
                        receiver.deviceAdminRepository.enableSystemApp2(packageName)
                    }
                }
                val missingApps: Collection<MissingApp> = receiver.missingAppsInfoManager.getCategoriesByType(
                    AppControlType.Mandatory)
                val if_ = AppFilterMandatory.INSTANCE
                val else_ = AppFilterMandatoryChanged.INSTANCE
                // A non-empty mandatory collection posts AppFilterMandatory and an empty one posts
                // AppFilterMandatoryChanged, so exactly one mandatory event is posted on each run.
                if (missingApps.isNotEmpty()) {
                    receiver.appControlEventEmitter.postEvent(if_)
                } else {
                    receiver.appControlEventEmitter.postEvent(else_)
                }
                val missingAppsRec: Collection<MissingApp> = receiver.missingAppsInfoManager.getCategoriesByType(
                    AppControlType.Recommended)
                val if_2 = AppFilterRecommended.INSTANCE
                val else_2 = AppFilterRecommendedChanged.INSTANCE
                // The recommended events follow the same rule, so each run posts one mandatory
                // event and one recommended event.
                if (missingAppsRec.isNotEmpty()) {
                    receiver.appControlEventEmitter.postEvent(if_2)
                } else {
                    receiver.appControlEventEmitter.postEvent(else_2)
                }
                // This is true when either collection has entries; both sides were already
                // computed.
                val anyAppsMissing = missingAppsRec.isNotEmpty() or missingApps.isNotEmpty()
                // Downloads are started only for mandatory apps, and only when the flag is enabled
                // and device-owner status holds again on this second check.
                if (receiver.featureFlagsConfig.isEnabled(FeatureFlags.FEATURE_5787541_APP_SILENT_INSTALL)
                    && DeviceAdminChecker.isDeviceOwner(receiver.deviceAdminRepository.context)
                    && missingApps.isNotEmpty()
                ) {
                    val apkDownloadCallback = receiver.downloadApkRepository.get()
                    // Each missing app that passes DownloadableAppPredicate is mapped by
                    // AppDownloadMapper and started. The cast requires the repository to be
                    // DownloadApkRepositoryImpl.
                    missingApps.asSequence()
                        .filter(DownloadableAppPredicate(apkDownloadCallback))
                        .map(AppDownloadMapper)
                        .forEach { info ->
                            (apkDownloadCallback as DownloadApkRepositoryImpl).startDownload(info)
                        }
                }
                if (!anyAppsMissing) {
                    // When nothing is missing, the flag is cleared and pending monitorRunnable
                    // posts are removed while holding the monitor's own lock.
                    synchronized(receiver) {
                        receiver.isScheduled = false
                        receiver.handler.removeCallbacks(receiver.monitorRunnable)
                    }
                }
            }

            else -> {
                val blocker = target as ApplicationBlockerImpl
                // The lookup holds the HardwareIds class lock, so it cannot interleave with other
                // code that synchronizes on that class.
                val topPackageName: String? = synchronized(HardwareIds::class.java) {
                    HardwareIds.getTopApp(blocker.context)?.packageName
                }
                // When there is no top app, nothing happens. Because no service is passed, any
                // block view is dispatched directly instead of through PiP dismissal.
                if (topPackageName != null) {
                    blocker.checkAndBlockPackage(
                        topPackageName,
                        false,
                        null
                    )
                }
            }
        }
    }
}
