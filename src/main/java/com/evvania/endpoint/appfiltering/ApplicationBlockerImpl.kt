/*
 * Decides whether a package may run; when it may not, it reports a violation and shows a block
 * view. It also hides and unhides work-profile apps. checkForegroundApps and checkAllPackages
 * gather candidate packages and pass each one to checkAndBlockPackage. That method combines
 * app-control policy, launch and email restrictions and camera prohibition. A blocked package goes
 * to showBlockView, which may request a global back action and then dispatches an AppBlockRequest.
 * Every package that does not get a block view is passed to applyHiddenState(false).
 */
package com.evvania.endpoint.appfiltering

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import accessibility2.AccessibilityDispatcher
import app.antivirus2.UiUtils
import app.antivirus2.ErrorReporterProvider
import app.concurrency.ExecutorPair
import app.control.reporting.AppControlReporter
import app.core3.ApplicationHider
import app.device.DeviceVendorChecker
import app.logging.SupportHelper
import camera.CameraUtils
import com.evvania.endpoint.appcontrol.ApplicationsInfoProviderImpl
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.appcontrol.AppControlListener
import com.evvania.endpoint.appcontrol.AppControlRepository
import com.evvania.kmsshared.ProfileSession
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry
import device.id.HardwareIds
import javax.inject.Provider
import notification2.AntivirusNotifier

class ApplicationBlockerImpl(
    internal val settings: SettingsProvider,
    private val appControlRepository: AppFilterHandler,
    private val appControlInfoProvider: AppControlListener,
    private val applicationsInfoProvider: AppControlRepository,
    internal val workProfileInfoProvider: WorkProfileInfoProvider,
    private val appControlReporter: AppControlReporter,
    private val tmpNotifications: Provider<AntivirusNotifier>,
    private val applicationHider: ApplicationHider,
    val threads: ExecutorPair,
    private val asserts: ProfileSession,
    private val debugCheck: ErrorReporterProvider,
    internal val context: Context,
    private val xiaomiInfoProvider: DeviceVendorChecker,
    private val hiddenWorkProfileAppsRepository: AppFilterSink
) {
    /**
     * Runs on the main looper. BlockViewClosedReceiver delivers its result on this handler and
     * posts its delayed PiP dismissal here.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Guards hidden-state changes. It is separate from the instance monitor that
     * checkAndBlockPackage holds.
     */
    private val lock = Any()
    internal val taskRunner = SupportHelper(9)

    fun checkForegroundApps(accessibilityService: AccessibilityService, packageChanged: Boolean) {
        asserts.assertThread()
        // The set removes duplicates, so a package reported by both sources is checked once; the
        // iteration order is unspecified.
        val appsSet: MutableSet<String> = HashSet()

        // An IllegalStateException here is logged, and the scan continues with the active-window
        // package alone.
        try {
            appsSet.addAll(HardwareIds.getAccessibilityPackages(context, accessibilityService))
        } catch (exception: IllegalStateException) {
            UiUtils.logException(exception, null)
        }

        // Any Throwable yields null, which just leaves the active-window package out.
        val dispPkg = try {
            accessibilityService.rootInActiveWindow
        } catch (ignored: Throwable) {
            null
        }

        if (dispPkg != null) {
            dispPkg.packageName?.let { appsSet.add(it.toString()) }
        }

        for (pkg in appsSet) {
            if (pkg.isEmpty()) {
                continue
            }
            // showFrame is the inverse of packageChanged. The loop stops at the first package that
            // gets a block view, so the remaining packages are neither checked nor unhidden.
            val handled = checkAndBlockPackage(pkg, !packageChanged, accessibilityService)
            if (handled) {
                break
            }
        }
    }

    /**
     * The instance monitor serializes calls from the accessibility path, AppControlRunnable and
     * checkAllPackages. It returns true only when a block view was requested.
     */
    @Synchronized
    fun checkAndBlockPackage(
        pkgName: String,
        showFrame: Boolean,
        accessibilityService: AccessibilityService?
    ): Boolean {
        var result = false
        val appControlType = appControlInfoProvider.getAppControlType(pkgName)
        val categoryEntry = appControlRepository.findCategoryEntry(pkgName)
        // This is null when the package has no category entry.
        val categoryControlType = categoryEntry?.type
        val blockedByPolicy = appControlInfoProvider.shouldBlock(
            settings.applicationControlSettings.mode,
            appControlType,
            categoryControlType
        )
        var launchRestricted = false
        // The launch restriction applies to every package. Otherwise, the email restriction
        // applies only to the listed clients.
        if (settings.administrationSettings.isAppsLaunchRestrictionApplied) {
            launchRestricted = true
        } else if (settings.administrationSettings.isEmailRestrictionApplied) {
            // Email clients that are blocked while the email restriction is applied
            when (pkgName) {
                "com.nitrodesk.droid20.nitroid", "com.nitrodesk.nd3lm.nitroid",
                "com.nitrodesk.mi.nitroid", "com.nitrodesk.honey.nitroid" -> launchRestricted = true
            }
        }
        val cameraProhibited = settings.systemManagementSettings.isCameraProhibited ||
                settings.systemManagementSettings.isCameraProhibitedByCompliance
        // This holds only when the camera is prohibited, either directly or by compliance, and
        // CameraUtils recognizes the package as a camera app.
        val isXiaomiCameraApp = cameraProhibited
                && CameraUtils.isCameraPackage(xiaomiInfoProvider, pkgName)
        if (blockedByPolicy || launchRestricted || isXiaomiCameraApp) {
            // Passing the first test is not enough; isAppBlocked must also agree for the current
            // mode. Otherwise only a PiP window may be dismissed.
            if (appControlInfoProvider.isAppBlocked(pkgName, settings.applicationControlSettings.mode)) {
                val hiddenWorkProfileApp = hiddenWorkProfileAppsRepository.isHiddenWorkProfileApp(pkgName)
                // The violation is reported unless the device is profile owner and the package is
                // already recorded as a hidden work-profile app.
                if (!workProfileInfoProvider.isProfileOwner || !hiddenWorkProfileApp) {
                    appControlReporter.reportViolation(
                        pkgName,
                        settings.applicationControlSettings.mode,
                        categoryControlType
                    )
                }

                // With blocking disabled, a policy-only match is reported but gets no view. For
                // example, blockedByPolicy true, isBlockEnabled false and the other two flags
                // false leads to a report, a result of false, and then an unhide.
                if (settings.applicationControlSettings.isBlockEnabled
                    || launchRestricted
                    || isXiaomiCameraApp
                ) {
                    // The email-block argument is true only when the launch restriction is the
                    // sole reason for the block.
                    showBlockView(
                        pkgName,
                        categoryEntry,
                        (applicationsInfoProvider as ApplicationsInfoProviderImpl).isHiddenForProfile(pkgName, hiddenWorkProfileApp),
                        launchRestricted && !blockedByPolicy && !isXiaomiCameraApp,
                        showFrame,
                        accessibilityService
                    )
                    result = true
                }
            } else {
                if (accessibilityService != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    taskRunner.dismissPipWindow(accessibilityService, pkgName, null)
                }
            }
        }
        // Every path without a block view unhides the package, including packages that matched
        // nothing.
        if (!result) {
            applyHiddenState(pkgName, false)
        }
        return result
    }

    fun checkAllPackages() {
        // Installed apps are checked first, then the hidden list from settings. A package that
        // appears in both lists is checked twice.
        if (workProfileInfoProvider.isProfileOwner) {
            for (appInfo in (applicationsInfoProvider as ApplicationsInfoProviderImpl).installedAppsInfoProvider.getAllApps()) {
                checkAndBlockPackage(appInfo.getPackageName(), true, null)
            }
            val appControlSettings = settings.applicationControlSettings
            val hiddenWorkProfileApps = appControlSettings.hiddenWorkProfileApps
            for (hiddenApp in hiddenWorkProfileApps) {
                checkAndBlockPackage(hiddenApp, true, null)
            }
        }
    }

    private fun showBlockView(
        pkgName: String,
        categoryEntry: AppControlCategoryEntry?,
        profileHidden: Boolean,
        emailBlock: Boolean,
        showFrame: Boolean,
        accessibilityService: AccessibilityService?
    ) {
        // The receiver gets its result on the main-thread handler.
        val blockViewClosedReceiver = BlockViewClosedReceiver(accessibilityService, this, pkgName, handler)
        val task = AppBlockRequest(
            this,
            pkgName,
            categoryEntry,
            profileHidden,
            emailBlock,
            showFrame,
            blockViewClosedReceiver,
        )

        // Only when the device is not profile owner is a global back action requested.
        if (!workProfileInfoProvider.isProfileOwner) {
            val dispatcher = AccessibilityDispatcher.getInstance(context)
            val callback = AppFilterWrapper(this)
            // Subscribe to the result of the global back action before requesting it
            synchronized(dispatcher.extras) {
                // The observer set is created on first use and reused afterwards. Each call adds a
                // new AppFilterWrapper, and the map is locked while it is changed.
                @Suppress("UNCHECKED_CAST")
                val observers = dispatcher.extras["AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK_RES"] as HashSet<Any>?
                if (observers != null) {
                    observers.add(callback)
                } else {
                    val newObservers = HashSet<Any>()
                    newObservers.add(callback)
                    dispatcher.extras["AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK_RES"] = newObservers
                }
            }
            dispatcher.sendBroadcastAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK")
        }
        // On API 24 and later with a service, the request goes to dismissPipWindow; otherwise it
        // is dispatched immediately.
        if (accessibilityService != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            taskRunner.dismissPipWindow(accessibilityService, pkgName, task)
        } else {
            task.dispatch()
        }
    }

    fun setHiddenWorkProfileApp(pkgName: String, hidden: Boolean) {
        // The lock is reentrant, so calling this from inside applyHiddenState's block does not
        // deadlock.
        synchronized(lock) { hiddenWorkProfileAppsRepository.setHiddenWorkProfileApp(pkgName, hidden) }
    }

    fun applyHiddenState(pkgName: String, hidden: Boolean) {
        if (workProfileInfoProvider.isProfileOwner) {
            synchronized(lock) {
                // This is true only for a new hide, meaning hidden is requested and the package is
                // not yet recorded. That is the only case that posts the notification.
                val profileAppHidden = (hidden
                        && !hiddenWorkProfileAppsRepository.isHiddenWorkProfileApp(pkgName))
                if (profileAppHidden) {
                    tmpNotifications.get().notifyWorkProfileAppHidden(pkgName)
                }
                // Only on this exact SDK level does a new hide first unhide the package before
                // hiding it.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM
                    && profileAppHidden
                ) {
                    applicationHider.setHidden(pkgName, false)
                }
                // The record is updated only when setHidden returns true, keeping it in step with
                // the applied state.
                if (applicationHider.setHidden(pkgName, hidden)) {
                    setHiddenWorkProfileApp(pkgName, hidden)
                }
            }
        }
    }
}
