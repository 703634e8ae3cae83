/*
 * Decides whether each package is blocked by app-control policy and enforces the result by hiding,
 * re-enabling or uninstalling packages when the app is a device admin, and through the blocker's
 * checks of the app in the foreground. Settings changes, package installs, categorization, service
 * availability and accessibility events are the entry points; most of them move work onto the
 * secondary executor of threads. That work funnels through handlePackage or checkAllPackages into
 * isBlockedPackage and then applyPackageState. A main-thread handler carries the delayed rechecks
 * held in periodicRunnable and eventRunnable. stop tears the collaborators down once, guarded by
 * the started flag.
 */
package com.evvania.endpoint.appfiltering

import accessibility2.AccessibilityDispatcher
import accessibility2.EventListener
import accessibility2.ServiceCallback
import android.accessibilityservice.AccessibilityService
import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityEvent
import camera.CameraUtils
import com.dorrarex.components.accessibility.AccessibilityHandlerType
import com.evvania.endpoint.androidforwork.WorkProfileInfoProvider
import com.evvania.endpoint.appcontrol.AppControlListener
import com.evvania.endpoint.appcontrol.AppControlPolicy
import com.evvania.endpoint.appcontrol.AppControlRepository
import com.evvania.endpoint.appcontrol.ApplicationsInfoProviderImpl
import com.evvania.endpoint.appfiltering.category.AppCategoryFilter
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.ProfileSession
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.SettingsProvider
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryType
import com.evvania.libadminkit.settings.appcontrol.AppControlType
import app.concurrency.ExecutorPair
import app.devicepolicy.DevicePolicyWrapper
import app.core3.ApplicationHider
import dagger.Lazy as InstanceProvider
import keyguard.KeyguardRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import app.log.AppLog as Logs
import app.packages.InstalledPackagesEventRepository
import app.packages.AppEvent as InstalledPackagesEvent
import app.packages.InstalledAppEventKind
import app.control.reporting.AppControlReporter
import app.device.DeviceVendorChecker
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Several collaborators are cast to concrete types inside the methods (AppControlPolicy,
 * ApplicationsInfoProviderImpl, AppCategoryManager), so passing any other implementation makes
 * those methods throw ClassCastException.
 */
class AppFilteringController(
    val settings: SettingsProvider,
    val missingAppsInfoManager: AppCategoryFilter,
    val assert: ProfileSession,
    val threads: ExecutorPair,
    val workProfileInfoProvider: WorkProfileInfoProvider,
    val applicationHider: ApplicationHider,
    val deviceAdminRepository: DevicePolicyWrapper,
    val ksnProxySettingsInteractor: InstanceProvider<*>,
    val appControlRepository: AppFilterHandler,
    val context: Context,
    val missingAppsMonitor: InstanceProvider<MissingAppsMonitor>,
    val applicationBlocker: ApplicationBlockerImpl,
    val appControlInfoProvider: AppControlListener,
    val applicationsInfoProvider: AppControlRepository,
    val appControlReporter: AppControlReporter,
    val appControlEventEmitter: AppFilterEvent,
    val installedPackagesEventRepository: InstalledPackagesEventRepository,
    val xiaomiInfoProvider: DeviceVendorChecker,
    val ioDispatcher: CoroutineDispatcher,
    val keyguardRepository: KeyguardRepository,
) : AppFilterListener, EventListener, ServiceCallback, AppFilterDelegate {
    // Guards hiding of the Google applications
    val lock = Any()
    /**
     * Runnables posted here run on the main thread, separate from the secondary executor that does
     * the package scans.
     */
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Indexes RETRY_DELAYS_MS when onAccessibilityEvent picks the delay for eventRunnable.
     */
    val retryCount = AtomicInteger()
    /**
     * stop acts only when it can flip this from true to false, so a second stop call does nothing.
     */
    val started: AtomicBoolean = AtomicBoolean(false)
    /**
     * Emptied in stop through unsubscribeAll.
     */
    val settingSubscription = CompositeSettingSubscription()
    /**
     * Cancelled and set to null in stop; null means there is nothing to cancel.
     */
    var scope: CoroutineScope? = null

    /**
     * Kept as fields so the same instance can be removed from the handler before it is posted
     * again, which leaves at most one pending copy of each.
     */
    val periodicRunnable = AppFilteringRunnable(this, 4)
    val eventRunnable = AppFilteringRunnable(this, 5)

    init {
        // Runs at construction on the blocker's own secondary executor, before any entry point of
        // this class is called.
        applicationBlocker.threads.executeOnSecondary(AppControlRunnable(applicationBlocker, 1))
    }

    /**
     * Runs the full package scan first and the foreground check second, both on the secondary
     * executor; false is passed as the keyboard flag.
     */
    override fun onServiceAvailable(service: AccessibilityService) {
        threads.executeOnSecondary {
            checkAllPackages()
            applicationBlocker.checkForegroundApps(service, false)
        }
    }

    /**
     * Maps each supported reason to the selector 1, 2 or 3 for getBlockedApps, using the current
     * mode; any other reason throws IllegalArgumentException.
     */
    fun collectBlockedApps(reason: ApplicationControl.BanReason): LinkedHashSet<BlockedAppInfo> {
        val controlSettings = settings.applicationControlSettings
        val mode = controlSettings.mode
        val policy = appControlInfoProvider as AppControlPolicy
        val blockedApps = when (reason) {
            ApplicationControl.BanReason.List -> policy.getBlockedApps(mode, 1)
            ApplicationControl.BanReason.Category -> policy.getBlockedApps(mode, 2)
            ApplicationControl.BanReason.Any -> policy.getBlockedApps(mode, 3)
            else -> throw IllegalArgumentException("Unsupported BanReason $reason")
        }
        return blockedApps
    }

    /**
     * Mandatory categories are reported before recommended ones, each with its own fixed pair of
     * codes, and the reset event is posted only after both reports.
     */
    fun reportAllMissingApps() {
        val mandatoryBlockedAppsReport = missingAppsInfoManager.getCategoriesByType(AppControlType.Mandatory)
        appControlReporter.reportMissingApps(mandatoryBlockedAppsReport, 39, 121)

        val recommendedBlockedAppsReport = missingAppsInfoManager.getCategoriesByType(AppControlType.Recommended)
        appControlReporter.reportMissingApps(recommendedBlockedAppsReport, 124, 122)

        appControlEventEmitter.postEvent(AppFilterReset.INSTANCE)
    }

    /**
     * A profile owner first has the blocker check the package with no accessibility service; the
     * hidden state is applied afterwards in every case, although applyPackageState returns at once
     * unless the app is a device admin.
     */
    fun handlePackage(packageName :String) {
        if (workProfileInfoProvider.isProfileOwner) {
            applicationBlocker.checkAndBlockPackage(packageName, true,null)
        }
        applyPackageState(packageName, isBlockedPackage(packageName))
    }

    /** Collects package events until the scope it runs in is cancelled. */
    suspend fun observeEvents() {
        // collect suspends for as long as the flow emits, so the caller has to run this in a scope
        // it can cancel.
        installedPackagesEventRepository.readOnlyEventFlow.collect(InstalledPackagesEventCollector(this, 1))
    }

    /** A newly installed package gets its blocked state at once; other package events are ignored. */
    fun onInstalledPackagesEvent(event: InstalledPackagesEvent) {
        // Events without a package name are dropped.
        val packageName = event.packageName ?: return
        if (event.kind is InstalledAppEventKind) {
            threads.executeOnSecondary { handlePackage(packageName) }
        }
    }

    /**
     * Reapplies the hidden state of the Google apps and of every installed package, off the
     * calling thread.
     */
    fun onDeviceOwnerOrWorkProfileHiddenAppsChanged() {
        threads.executeOnSecondary {
            setHiddenState()
            checkAllPackages()
        }
    }

    /** Applies the blocked state of every installed package again. */
    fun refreshState() {
        checkAllPackages()
    }

    /** Applies the Google-apps prohibitions again. */
    fun release() {
        setHiddenState()
    }

    /**
     * Rechecks every package off the calling thread, then the app in the foreground once the
     * main thread gets to it.
     */
    fun onAppControlSettingsChanged() {
        threads.executeOnSecondary(AppFilteringRunnable(this, 1))
        // Removing before posting keeps one pending copy even when settings change several times
        // before the main thread runs it.
        handler.removeCallbacks(periodicRunnable)
        handler.post(periodicRunnable)
    }

    /** A package whose category was just found gets its blocked state under that category. */
    fun onAppCategorized(packageName: String) {
        threads.executeOnSecondary { handlePackage(packageName) }
    }

    /** Applies the blocked state of every package after the categories changed. */
    fun refreshCategories() {
        threads.executeOnSecondary(AppFilteringRunnable(this, 1))
    }

    /**
     * Both runnables are only queued, so reportAllMissingApps runs on the calling thread without
     * waiting for them.
     */
    fun start() {
        threads.executeOnSecondary(AppFilteringRunnable(this, 0))
        threads.executeOnSecondary(AppFilteringRunnable(this, 1))
        reportAllMissingApps()
    }


    /**
     * Fixed package prohibitions short-circuit to true; for example com.android.vending with
     * isGooglePlayProhibited true returns true without consulting the policy or reporting
     * anything. Otherwise the policy decides, and when it blocks while blocking is disabled the
     * package is reported as a violation and false is returned, so a full scan can report many
     * violations.
     */
    fun isBlockedPackage(packageName: String): Boolean {
        val isGoogleAssistantProcess =
            (packageName == "com.google.android.apps.googleassistant" || packageName == "com.google.android.googlequicksearchbox") &&
            settings.applicationControlSettings.isGoogleAssistantProhibited()

        val isGooglePlayProcess =
            packageName == "com.android.vending" && settings.applicationControlSettings.isGooglePlayProhibited()

        val isGoogleChromeProcess =
            packageName == "com.android.chrome" && settings.applicationControlSettings.isGoogleChromeProhibited()

        // A camera package counts as blocked when either the camera setting or the compliance flag
        // prohibits it.
        val isGoogleCameraProhibited =
            CameraUtils.isCameraPackage(xiaomiInfoProvider, packageName) &&
            (settings.systemManagementSettings.isCameraProhibited() ||
                settings.systemManagementSettings.isCameraProhibitedByCompliance)

        if (isGoogleAssistantProcess || isGooglePlayProcess || isGoogleChromeProcess || isGoogleCameraProhibited) {
            return true
        }

        val policy = appControlInfoProvider as AppControlPolicy
        val type = policy.getAppControlType(packageName)
        // A package with no category entry passes a null category type to shouldBlock.
        val categoryEntry = appControlRepository.findCategoryEntry(packageName)
        val appControlCategoryType = categoryEntry?.type
        val controlPolicyAllowsBlock =
            policy.shouldBlock(settings.applicationControlSettings.mode, type, appControlCategoryType)
        if (controlPolicyAllowsBlock) {
            val mode = settings.applicationControlSettings.mode
            // While the app is a device admin, packages in PROTECTED_PACKAGES are never treated as
            // blocked, whatever the policy says.
            val controlPolicyBlocked =
                if (DeviceAdminChecker.isDeviceAdmin(deviceAdminRepository.context) &&
                    packageName in AppControlPolicy.PROTECTED_PACKAGES
                ) {
                    false
                } else {
                    policy.isAppBlocked(packageName, mode)
                }
            if (controlPolicyBlocked) {
                if (settings.applicationControlSettings.isBlockEnabled) {
                    // A white-category package that is hidden for the profile is blocked only if
                    // blocking of system apps is enabled; every other blocked package returns
                    // true.
                    if (appControlCategoryType == AppControlCategoryType.White) {
                        val hiddenForWorkProfile = packageName in settings.applicationControlSettings.hiddenWorkProfileApps
                        if ((applicationsInfoProvider as ApplicationsInfoProviderImpl).isHiddenForProfile(packageName, hiddenForWorkProfile)) {
                            return policy.settings.applicationControlSettings.isBlockOfSystemAppsEnabled
                        }
                    }
                    return true
                }
                // Reached only when the policy blocks the package but isBlockEnabled is false, so
                // the violation is recorded and the method returns false.
                appControlReporter.reportViolation(
                    packageName,
                    settings.applicationControlSettings.mode,
                    appControlCategoryType
                )
            }
        }
        return false
    }

    fun stop() {
        // The compare-and-set makes the whole teardown run at most once per started period, even
        // if several threads call stop.
        if (started.compareAndSet(true, false)) {
            scope?.cancel()
            scope = null
            settingSubscription.unsubscribeAll()

            // The category manager's job, listener, subscriptions and callback are cleared so that
            // it stops calling back into this controller.
            val filterHandler = appControlRepository as AppCategoryManager
            filterHandler.categorizationJob?.cancel()
            filterHandler.categorizationJob = null
            filterHandler.connectivityStateNotifier.removeListener(filterHandler)
            filterHandler.settingSubscription.unsubscribeAll()
            filterHandler.callback = null

            val policy = appControlInfoProvider as AppControlPolicy
            // Unsubscribes the policy only if it was loaded, and marks it unloaded in the same
            // atomic step.
            if (policy.loaded.compareAndSet(true, false)) {
                policy.settingSubscription.unsubscribeAll()
            }

            // The monitor is touched only when the app is not the profile owner; get on the lazy
            // provider builds the monitor if it was not built yet.
            if (!workProfileInfoProvider.isProfileOwner) {
                val monitor = missingAppsMonitor.get()
                // The flag and the removal of the pending runnable change together under the
                // monitor's lock, so code locking the same monitor never sees one change without
                // the other.
                synchronized(monitor) {
                    monitor.isScheduled = false
                    monitor.handler.removeCallbacks(monitor.monitorRunnable)
                }
                monitor.installedPackagesEventRepository.removeListener(monitor.installedPackagesEventListener)
                monitor.endpointEventRepository.removeListener(monitor.endpointEventListener)
            }
            AccessibilityDispatcher.getInstance(context).removeListener(AccessibilityHandlerType.App_Control)
        }
    }

    /**
     * Runs under lock so concurrent calls do not interleave their hide and unhide steps; each
     * package is hidden while its setting prohibits it and shown again otherwise, and both
     * assistant package names follow the same setting.
     */
    fun setHiddenState() {
        synchronized(lock) {
            if (DeviceAdminChecker.isDeviceAdmin(deviceAdminRepository.context)) {
                applicationHider.setHidden("com.android.vending", settings.applicationControlSettings.isGooglePlayProhibited())
                applicationHider.setHidden("com.android.chrome", settings.applicationControlSettings.isGoogleChromeProhibited())
                applicationHider.setHidden(
                    "com.google.android.apps.googleassistant",
                    settings.applicationControlSettings.isGoogleAssistantProhibited(),
                )
                applicationHider.setHidden(
                    "com.google.android.googlequicksearchbox",
                    settings.applicationControlSettings.isGoogleAssistantProhibited(),
                )
            }
        }
    }

    override fun onAccessibilityEvent(service: AccessibilityService, event: AccessibilityEvent) {
        assert.check()
        // Each event removes the pending eventRunnable first, so a burst of events keeps pushing
        // the delayed run back; a locked screen returns below without posting it again.
        handler.removeCallbacks(eventRunnable)

        val keyguardManager: KeyguardManager? = keyguardRepository.keyguardManager
        // A missing keyguard manager is treated as unlocked.
        val isLocked = keyguardManager?.isKeyguardLocked ?: false
        if (isLocked) return

        val packageName = event.packageName
        val className = event.className

        if (packageName != null && className != null) {
            assert.check()
            val packageNameAsString = packageName.toString()
            // True only when the class resolves as an activity of the package; empty names or
            // NameNotFoundException give false, and the negation is passed to the blocker.
            val componentExists =
                if (packageName.isEmpty() || className.isEmpty()) {
                    false
                } else {
                    val componentName = ComponentName(packageName.toString(), className.toString())
                    try {
                        val packageManager = context.packageManager
                        // From API 33 the ComponentInfoFlags overload is used; older versions take
                        // the int flags.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            packageManager.getActivityInfo(componentName, PackageManager.ComponentInfoFlags.of(0))
                        } else {
                            packageManager.getActivityInfo(componentName, 0)
                        }
                        true
                    } catch (e: PackageManager.NameNotFoundException) {
                        false
                    }
                }
            val componentNonExists = !componentExists

            // The foreground apps are checked only when the blocker did not act on this package,
            // and the keyboard flag tells it whether the event came from a keyboard package.
            if (!applicationBlocker.checkAndBlockPackage(packageNameAsString, componentNonExists, service)) {
                val isKeyboard = packageNameAsString in (applicationsInfoProvider as ApplicationsInfoProviderImpl).keyboardPackages.value
                applicationBlocker.checkForegroundApps(service, isKeyboard)
            }
        } else {
            val tag = Logs.tag("KES_App_Filtering")
            // The message goes to every registered sink.
            for (sink in Logs.instance().sinks) {
                sink.log(tag, "AccessibilityEvent`s PackageName or ClassName are null", null)
            }
        }

        // Because the counter is reset just before it is read, attempt is 0 and the delay is
        // RETRY_DELAYS_MS[0], which is 3000 + 100 = 3100 ms.
        retryCount.set(0)

        val attempt = retryCount.get()
        if (attempt < RETRY_DELAYS_MS.size) {
            handler.postDelayed(eventRunnable, RETRY_DELAYS_MS[attempt])
        }
    }

    /**
     * Does nothing unless the app is a device admin; the package is hidden when blocked and shown
     * again when not.
     */
    fun applyPackageState(packageName: String, blocked: Boolean) {
        if (!DeviceAdminChecker.isDeviceAdmin(deviceAdminRepository.context)) return
        applicationHider.setHidden(packageName, blocked)
        val appControlSettings = settings.applicationControlSettings
        val hiddenAtWorkProfile = packageName in appControlSettings.hiddenWorkProfileApps
        val appsInfoProvider = applicationsInfoProvider as ApplicationsInfoProviderImpl

        // An unblocked package that is hidden for the profile is also enabled as a system app
        // again.
        if (appsInfoProvider.isHiddenForProfile(packageName, hiddenAtWorkProfile) && !
            blocked) {
            deviceAdminRepository.enableSystemApp2(packageName)
        }

        // A blocked package is uninstalled only when deletion is enabled and it is not hidden for
        // the profile; both callbacks are empty, so the result is not observed.
        if (blocked &&
            appControlSettings.isDeleteBlockedAppsEnabled &&
            !appsInfoProvider.isHiddenForProfile(
                packageName,
                appControlSettings.hiddenWorkProfileApps.contains(packageName),
            )
        ) {
            val filterHandler = appControlRepository as AppCategoryManager
            filterHandler.deviceOwnerAppControlUninstaller.uninstallApp(packageName, {}, {})
        }
    }

    /**
     * Scans only when the app is a device admin; the names from getAllPackageNames come first,
     * then any extra packages found below, and each one is checked and applied in turn.
     */
    fun checkAllPackages() {
        if (DeviceAdminChecker.isDeviceAdmin(deviceAdminRepository.context)) {
            val appsInfoProvider = applicationsInfoProvider as ApplicationsInfoProviderImpl
            val packages = ArrayList<String>()
            val installedApps = appsInfoProvider.installedAppsInfoProvider
            packages.addAll(installedApps.getAllPackageNames())
            val applications = installedApps.getInstalledApplications2(8192)
            // Packages that are found only with MATCH_UNINSTALLED_PACKAGES, e.g. hidden ones
            val hiddenPackages = ArrayList<String>()
            for (info: ApplicationInfo in applications) {
                val packageName = info.packageName
                val packageManager = installedApps.context.packageManager
                // A package that fails the plain lookup but is found with
                // MATCH_UNINSTALLED_PACKAGES is kept; one that fails both lookups is skipped.
                try {
                    packageManager.getPackageInfo(packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    try {
                        packageManager.getPackageInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES)
                    } catch (e2: PackageManager.NameNotFoundException) {
                        continue
                    }
                    hiddenPackages.add(info.packageName)
                }
            }
            packages.addAll(hiddenPackages)
            for (packageName in packages) {
                applyPackageState(packageName, isBlockedPackage(packageName))
            }
        }
    }

    companion object {
        /**
         * Returns a new set holding the entries whose package name matches; the input set is not
         * changed, and empty input gives an empty set.
         */
        internal fun filterByPackage(packageName: String, missingApps: Set<MissingApp>): HashSet<MissingApp> {
            val filteredMissingApps = hashSetOf<MissingApp>()
            val iterator = missingApps.iterator()
            while (iterator.hasNext()) {
                val missingApp = iterator.next()
                if (missingApp.getPackageName() == packageName) {
                    filteredMissingApps.add(missingApp)
                }
            }
            return filteredMissingApps
        }

        private val INITIAL_DELAY_MS: Long = TimeUnit.SECONDS.toMillis(3)

        /** How long a package stays let through after the user closed its block screen. */
        val SKIP_DURATION: Long = TimeUnit.SECONDS.toMillis(10)
        /**
         * In milliseconds: 3100, 1000, 2000, 4000 and 8000.
         */
        private val RETRY_DELAYS_MS: LongArray = longArrayOf(
            AppFilteringController.INITIAL_DELAY_MS + 100L,
            TimeUnit.SECONDS.toMillis(1),
            TimeUnit.SECONDS.toMillis(2),
            TimeUnit.SECONDS.toMillis(4),
            TimeUnit.SECONDS.toMillis(8),
        )
        val CAMERA_PACKAGES = listOf(
            "com.oneplus.camera", "com.oplus.camera", "com.asus.camera", "com.hihonor.camera",
        )
    }
}
