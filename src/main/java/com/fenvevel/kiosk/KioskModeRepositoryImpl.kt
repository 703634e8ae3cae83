/*
 * Drives kiosk mode from settings: it picks single-app or multi-app launcher mode, pushes the
 * matching lock-task package list and features to the device policy manager, makes the kiosk
 * activity the persistent home screen and starts it. updateKioskState applies its guards and then
 * calls synchronizeKioskState, which switches modes or starts, stops or refreshes the current one.
 * When required apps are missing, a coroutine collects installed-package events and reruns
 * synchronizeKioskState until a start succeeds. Both methods lock this instance, so package events
 * and external calls run one at a time.
 */
package com.fenvevel.kiosk

import android.app.admin.DevicePolicyManager
import android.content.Intent
import android.os.Build
import app.device.DeviceInfo
import app.devicepolicy.DevicePolicyWrapper
import javax.inject.Provider
import app.events.DefaultLauncherPolicy
import app.events.LauncherEventDispatcher
import app.events.LauncherModePolicy
import app.packages.InstalledPackagesEventRepository
import com.fenvevel.kiosk.helper.KioskHelperActivity
import com.fenvevel.kiosk.launcher.KioskLauncherActivity
import com.fenvevel.kiosk.updating.KioskUpdatingController
import com.evvania.issues.IssueController
import com.evvania.issues.IssueListener
import com.evvania.kmsshared.DeviceAdminChecker
import com.evvania.kmsshared.settings.SettingsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mdm.samsung.ListFactory

/**
 * Reads kioskModeInfoProvider.kioskActive but never sets it, so the stop functions do nothing
 * until something else marks kiosk mode active.
 */
class KioskModeRepositoryImpl(
    internal val kioskModePreferences: KioskModePreferences,
    val kioskModeStarter: KioskModeStarter,
    val settingsProvider: SettingsProvider,
    val deviceAdminRepository: Provider<DevicePolicyWrapper>,
    private val deviceInfoProvider: DeviceInfo,
    val installedPackagesEventRepository: InstalledPackagesEventRepository,
    private val kioskPackageUtils: KioskPackageUtils,
    private val dispatcher: CoroutineDispatcher,
    internal val issuesService: Provider<IssueListener>,
    internal val reporter: KioskReporter,
    val kioskModeInfoProvider: KioskModeStateHolder,
    private val kioskEventRepository: LauncherEventDispatcher,
    kioskAppsUpdatingWatcher: KioskUpdatingController,
) {
    /**
     * Created lazily under the instance lock from the injected dispatcher and then reused;
     * deactivateKioskMode drops it so the next watch builds a new one.
     */
    var scope: CoroutineScope? = null
    /**
     * Non-null from a started watch until cancelInstalledPackagesWatch; while it is set, no second
     * watch and no second failure report is made.
     */
    var updateJob: Job? = null

    // регистрация мониторов изменения состояния, переключения launcher mode и другие действия необходимые при запуске
    init {
        // Registers the updating controller as a listener on its own dispatcher; if kiosk mode is
        // already active, that controller's unsubscribeAll runs right after.
        kioskAppsUpdatingWatcher.kioskEventRepository.addListener(kioskAppsUpdatingWatcher)
        if (kioskAppsUpdatingWatcher.kioskModeInfoProvider.kioskActive.get()) kioskAppsUpdatingWatcher.unsubscribeAll()
    }

    /**
     * In single-app mode the package must not be missing. In multi-app mode all launcher apps must
     * be installed, but only when running without them is prohibited. With trusted apps allowed,
     * every collected package, this app's own included, must be installed.
     */
    fun isKioskConfigurationValid(): Boolean {
        when (kioskModePreferences.getLauncherMode()) {
            LauncherMode.SingleAppMode -> {
                if (kioskPackageUtils.isSingleAppPackageMissing()) return false
            }
            LauncherMode.MultiAppMode -> {
                if (settingsProvider.getSingleAppModeSettings().isProhibitRunningWithoutRequiredApps) {
                    if (!kioskPackageUtils.areAllLauncherAppsInstalled()) return false
                }
            }
        }

        if (settingsProvider.getSingleAppModeSettings().isTrustedAppsAllowed) {
            val allowedPackages = collectAllowedPackages()
            if (allowedPackages.isNotEmpty()) {
                allowedPackages.forEach { singleAppApp ->
                    if (!kioskPackageUtils.installedAppsInfoProvider.isPackageInstalled(singleAppApp)) return false
                }
            }
        }
        return true
    }

    /**
     * Callers invoke this only on API 28 (P) or later.
     */
    private fun applyLockTaskFeatures(features: Int) {
        val devicePolicy = deviceAdminRepository.get()
        devicePolicy.getDevicePolicyManager2()
            .setLockTaskFeatures(DeviceAdminChecker.getAdminComponent(devicePolicy.context), features)
    }

    /**
     * Writes only when the device's current features differ from computeLockTaskFlags; below API
     * 28 (P) it does nothing.
     */
    private fun refreshLockTaskFeatures() {
        if (deviceInfoProvider.isSdkAtLeast(Build.VERSION_CODES.P)) {
            val requestedFlags = computeLockTaskFlags()
            val devicePolicy = deviceAdminRepository.get()
            val currentFlags = devicePolicy.getDevicePolicyManager2()
                .getLockTaskFeatures(DeviceAdminChecker.getAdminComponent(devicePolicy.context))
            if (currentFlags != requestedFlags) applyLockTaskFeatures(requestedFlags)
        }
    }

    /**
     * Clears the list before writing the new one, then persists the same set for later comparison.
     */
    private fun applyLockTaskPackages(packages: LinkedHashSet<String>) {
        deviceAdminRepository.get().setLockTaskPackages2(emptyArray())
        deviceAdminRepository.get().setLockTaskPackages2(packages.toTypedArray())
        kioskModePreferences.setAllowedPackages(packages)
    }

    /**
     * A missing stored set counts as empty. Example: stored {a, b} against desired {b, a} keeps
     * the list; desired {a, b, c} rewrites it.
     */
    private fun updateLockTaskPackagesIfChanged() {
        val storedPackages = kioskModePreferences.prefs.getStringSet(
            "allowed_packages", null
        ) ?: emptySet()
        val desiredPackages = collectAllowedPackages()
        if (storedPackages.size != desiredPackages.size || !storedPackages.containsAll(
                desiredPackages
            )
        ) {
            applyLockTaskPackages(desiredPackages)
        }
    }

    /**
     * Drops the scope after stopping so a later watch creates a fresh one.
     */
    private fun deactivateKioskMode() {
        kioskModeInfoProvider.launchPending.set(false)
        cancelInstalledPackagesWatch()

        val activeMode = kioskModePreferences.getLauncherMode()
        when (activeMode) {
            LauncherMode.SingleAppMode -> stopSingleAppMode()
            LauncherMode.MultiAppMode -> stopMultiAppMode()
            else -> {}
        }
        scope = null
    }

    /**
     * Order is the mode's apps, then this app's own package, then trusted apps if allowed; blanks
     * are skipped and duplicates collapse, so the set is never empty.
     */
    private fun collectAllowedPackages(): LinkedHashSet<String> {
        val packages = LinkedHashSet<String>()

        val settings = settingsProvider.getSingleAppModeSettings()
        when (kioskModePreferences.getLauncherMode()) {
            LauncherMode.SingleAppMode -> {
                val app = settings.singleAppPackageName
                if (app.isNotBlank()) packages.add(app)
            }
            LauncherMode.MultiAppMode -> {
                for (app in settings.launcherApps) {
                    if (app.isNotBlank()) packages.add(app)
                }
            }
            else -> {}
        }

        packages.add(kioskPackageUtils.context.packageName)

        if (settings.isTrustedAppsAllowed) {
            for (trusted in settings.trustedAppPackageNames) {
                if (trusted.isNotBlank()) packages.add(trusted)
            }
        }

        return packages
    }

    /**
     * Example: with recent tasks prohibited and nothing else prohibited, the result is
     * GLOBAL_ACTIONS, KEYGUARD, HOME, SYSTEM_INFO and NOTIFICATIONS. OVERVIEW appears only when
     * recent tasks are allowed, and NOTIFICATIONS is always added together with HOME.
     */
    private fun computeLockTaskFlags(): Int {
        val singleAppModeSettings = settingsProvider.getSingleAppModeSettings()

        var flags = if (singleAppModeSettings.isProhibitRecentTasks)
            DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS or
            DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD
        else
            DevicePolicyManager.LOCK_TASK_FEATURE_HOME or
            DevicePolicyManager.LOCK_TASK_FEATURE_OVERVIEW or
            DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS or
            DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD

        if (!singleAppModeSettings.isProhibitHomeButton)
            flags = flags or DevicePolicyManager.LOCK_TASK_FEATURE_HOME

        if (!singleAppModeSettings.isProhibitStatusBar)
            flags = flags or DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO

        if (!singleAppModeSettings.isProhibitNotifications)
            flags = flags or DevicePolicyManager.LOCK_TASK_FEATURE_NOTIFICATIONS or
                DevicePolicyManager.LOCK_TASK_FEATURE_HOME

        return flags
    }

    /**
     * While kiosk mode is inactive the stored value is taken as empty, so any non-blank configured
     * package counts as unstored and triggers a start; both sides are trimmed before comparing.
     */
    private fun isSingleAppPackageStored(): Boolean {
        val storedPackage = if (kioskModeInfoProvider.kioskActive.get()) {
            kioskModePreferences.prefs.getString("single_app_mode_package_name", "")
        } else ""

        return settingsProvider.getSingleAppModeSettings().singleAppPackageName.trim() == storedPackage.orEmpty().trim()
    }

    /**
     * Disabling the helper activity also clears this package's persistent home preference.
     */
    private fun stopSingleAppMode() {
        if (!kioskModeInfoProvider.kioskActive.get()) return
        deviceAdminRepository.get().setLockTaskPackages2(emptyArray())
        kioskModeStarter.setActivityEnabled(KioskHelperActivity::class.java, false)

        kioskModePreferences.prefs.edit().putString("single_app_mode_package_name", "").apply()

        kioskModePreferences.setAllowedPackages(emptySet())

        kioskEventRepository.notifyListeners(LauncherModePolicy(LauncherMode.SingleAppMode))
    }

    // запуск single app mode: если конфигурация корректна, запускаем activity, иначе запускаем мониторинг установленных приложений
    internal fun startSingleAppMode() {
        // Always stops first, so a restart begins from an empty lock-task list and a blank stored
        // package.
        stopSingleAppMode()

        val packageToLaunch = settingsProvider.getSingleAppModeSettings().singleAppPackageName

        (issuesService.get() as IssueController).updateKioskAppsIssue()

        // A blank package leaves the mode stopped with no report and no watch.
        if (packageToLaunch.isBlank()) return
        val isConfigurationValid = isKioskConfigurationValid()
        if (!isConfigurationValid) {
            // The failure is reported only when this call starts the watch; retries from the watch
            // find it already running and stay silent.
            if (subscribeToInstalledPackages()) reporter.reportSetFailed(ListFactory.of(packageToLaunch))
            return
        }
        cancelInstalledPackagesWatch()

        applyLockTaskPackages(collectAllowedPackages())

        if (deviceInfoProvider.isSdkAtLeast(28)) applyLockTaskFeatures(computeLockTaskFlags())

        kioskModeStarter.setActivityEnabled(KioskHelperActivity::class.java, true)

        val context = kioskModeStarter.context
        context.startActivity(Intent(context, KioskHelperActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        })

        // Stored after the activity start; this is the value isSingleAppPackageStored compares on
        // later passes.
        kioskModePreferences.prefs.edit().putString("single_app_mode_package_name", packageToLaunch).apply()
        kioskEventRepository.notifyListeners(DefaultLauncherPolicy(LauncherMode.SingleAppMode))
        reporter.reportSetSuccessful(null)
    }

    private fun stopMultiAppMode() {
        if (!kioskModeInfoProvider.kioskActive.get()) return

        kioskModeStarter.setActivityEnabled(KioskLauncherActivity::class.java, false)

        deviceAdminRepository.get().setLockTaskPackages2(emptyArray())
        kioskModePreferences.setAllowedPackages(emptySet())

        kioskEventRepository.notifyListeners(LauncherModePolicy(LauncherMode.MultiAppMode))
    }

    /**
     * Missing launcher apps block the start only when running without required apps is prohibited;
     * otherwise it starts and lists them in the success report. It does not stop the running mode
     * first.
     */
    internal fun startMultiAppMode() {
        val allowedPackages = collectAllowedPackages()
        kioskModePreferences.setAllowedPackages(allowedPackages)
        (issuesService.get() as IssueController).updateKioskAppsIssue()
        val missingPackages = kioskPackageUtils.getUninstalledLauncherApps()
        val areAnyMissing = missingPackages.isNotEmpty()
        if (areAnyMissing && settingsProvider.getSingleAppModeSettings().isProhibitRunningWithoutRequiredApps) {
            if (subscribeToInstalledPackages()) reporter.reportSetFailed(missingPackages)
            return
        }
        cancelInstalledPackagesWatch()
        applyLockTaskPackages(collectAllowedPackages())
        if (deviceInfoProvider.isSdkAtLeast(28)) applyLockTaskFeatures(computeLockTaskFlags())
        kioskModeStarter.setActivityEnabled(KioskLauncherActivity::class.java, true)
        val context = kioskModeStarter.context
        context.startActivity(Intent(context, KioskLauncherActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION })
        kioskEventRepository.notifyListeners(DefaultLauncherPolicy(LauncherMode.MultiAppMode))
        reporter.reportSetSuccessful(missingPackages)
    }

    /**
     * Returns true only when it starts a new watch; each installed-package event reruns
     * synchronizeKioskState, which takes the same instance lock.
     */
    private fun subscribeToInstalledPackages(): Boolean {
        if (updateJob != null) return false
        val holder = synchronized(this) {
            scope ?: CoroutineScope(dispatcher).also { scope = it }
        }
        // повторная попытка запуска режима при изменении установленных приложений
        updateJob = holder.launch {
            installedPackagesEventRepository.events.collect { synchronizeKioskState() }
        }
        return true
    }

    private fun cancelInstalledPackagesWatch() {
        // Called from inside the collector, this cancels the running collection, but the current
        // pass still finishes because cancellation acts at the next suspension point.
        updateJob?.cancel(null)
        updateJob = null
    }

    /**
     * The exited-by-code flag blocks activation on every call until it is cleared, which happens
     * only once both the single app package and the launcher apps are empty.
     */
    @Synchronized
    fun updateKioskState(isNeedActive: Boolean) {
        // коннектор не завершен, пропускаем
        if (!settingsProvider.getWizardSettings().isCompleted) return
        // режим был завершен кодом; флаг сбрасывается, когда приложения лаунчера не заданы
        if (kioskModePreferences.prefs.getBoolean("is_exited_by_code_key", false)) {
            if (kioskModePreferences.prefs.getBoolean("is_exited_by_code_key", false)) {
                if (settingsProvider.getSingleAppModeSettings().singleAppPackageName.isBlank() && settingsProvider.getSingleAppModeSettings().launcherApps.isEmpty())
                    kioskModePreferences.prefs
                        .edit()
                        .putBoolean("is_exited_by_code_key", false)
                        .apply()
            }
            (issuesService.get() as IssueController).updateKioskAppsIssue()
            return
        }
        // kiosk mode деактивирован - деактивируем весь режим работы лаунчера
        if (!isNeedActive) {
            deactivateKioskMode()
            (issuesService.get() as IssueController).updateKioskAppsIssue()
            return
        }
        // изменение конфигурации лаунчера, переключение режимов
        synchronizeKioskState()
    }

    /**
     * The new mode's ordinal is stored before the stop and start calls. Switching to multi-app
     * mode with no launcher apps only stops single-app mode.
     */
    private fun switchLauncherMode() {
        val desiredMode = settingsProvider.getSingleAppModeSettings().launcherMode
        cancelInstalledPackagesWatch()

        kioskModePreferences.prefs.edit().putInt("launcher_mode_key", desiredMode.ordinal).apply()

        when (desiredMode) {
            LauncherMode.SingleAppMode -> {
                stopMultiAppMode()
                startSingleAppMode()
            }
            LauncherMode.MultiAppMode -> {
                stopSingleAppMode()
                if (settingsProvider.getSingleAppModeSettings().launcherApps.isNotEmpty()) startMultiAppMode()
            }
        }
    }

    /**
     * An active mode with an unchanged package or a non-empty launcher list is only refreshed.
     * Example: active single-app mode, same package, one new trusted app: the features stay and
     * the lock-task list is rewritten.
     */
    @Synchronized
    internal fun synchronizeKioskState() {
        if (settingsProvider.getSingleAppModeSettings().launcherMode != kioskModePreferences.getLauncherMode()) {
            switchLauncherMode()
        } else when (kioskModePreferences.getLauncherMode()) {
            LauncherMode.SingleAppMode ->
                if (!isSingleAppPackageStored()) startSingleAppMode()
                else if (kioskModeInfoProvider.kioskActive.get()) {
                    refreshLockTaskFeatures()
                    updateLockTaskPackagesIfChanged()
                }
            LauncherMode.MultiAppMode ->
                if (settingsProvider.getSingleAppModeSettings().launcherApps.isEmpty()) {
                    cancelInstalledPackagesWatch()
                    stopMultiAppMode()
                } else if (!kioskModeInfoProvider.kioskActive.get()) startMultiAppMode()
                else {
                    refreshLockTaskFeatures()
                    updateLockTaskPackagesIfChanged()
                }
        }
        (issuesService.get() as IssueController).updateKioskAppsIssue()
    }
}
