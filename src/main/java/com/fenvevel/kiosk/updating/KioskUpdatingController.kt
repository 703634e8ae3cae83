/*
 * Coordinates kiosk start-up while kiosk apps are being updated. It owns one handler each for
 * downloader, app-control and installed-package events, and passes itself to them. Through it they
 * read settings, the shared KioskUpdatingStateHolder and helpers, and call back into its checks,
 * reports and launch method. Settings events drive the lifecycle: a launcher selection subscribes
 * all three handlers and resets the holder, and a new-launchers event resets the holder and
 * unsubscribes them. Every decision depends on the launcher mode, multi-app or single-app, which
 * is read from settings on each call.
 */
package com.fenvevel.kiosk.updating

import com.fenvevel.kiosk.KioskModeStateHolder as KioskModeInfoProvider
import com.fenvevel.kiosk.KioskModeStarter
import com.fenvevel.kiosk.KioskPackageUtils
import com.fenvevel.kiosk.KioskReporter
import com.fenvevel.kiosk.LauncherMode
import com.fenvevel.kiosk.launcher.LauncherModeFilter as LauncherAppHolder
import com.evvania.endpoint.apkdownloader.DownloadEventImpl
import com.evvania.endpoint.appcontrol.AppControlEvent
import com.evvania.kmsshared.settings.SettingsProvider
import app.packages.InstalledPackagesEventRepository
import app.events.SettingsDefaults as KioskEvent
import app.events.LauncherEventDispatcher as KioskEventRepository
import app.events.LauncherModePolicy as KioskModeNewLaunchersEvent
import app.events.DefaultLauncherPolicy as LauncherSelectedEvent
import app.events.EventHandler as SettingsChangedEvent

/**
 * Класс для управления киоском при подписке на события ожидания обновления
 * из [ApkDownloaderEventRepository], [ApkInstallerEventRepository] и
 * [InstalledPackagesEventRepository].
 * В случае наступления условий, при которых следует запустить киоск:
 * - через [KioskReporter] сообщить серверу о состоянии обновления приложений
 * - через [KioskModeStarter] инициировать запуск киоска
 */
class KioskUpdatingController(
    internal val kioskReporter: KioskReporter,
    internal val apkInstallerEventRepository: AppControlEvent,
    internal val apkDownloaderEventRepository: DownloadEventImpl,
    internal val installedPackagesEventRepository: InstalledPackagesEventRepository,
    internal val kioskPackageUtils: KioskPackageUtils,
    internal val kioskModeStarter: KioskModeStarter,
    internal val settingsProvider: SettingsProvider,
    internal val openedFromLauncherAppHolder: LauncherAppHolder,
    internal val kioskUpdatingStateHolder: KioskUpdatingStateHolder,
    internal val kioskModeInfoProvider: KioskModeInfoProvider,
    internal val kioskEventRepository: KioskEventRepository
) : SettingsChangedEvent {

    /**
     * Held as fields so the same instances given to addListener are later passed to
     * removeListener.
     */
    private val apkDownloaderListener = ApkDownloaderEventHandler(this)
    private val apkInstallerListener = ApkInstallerEventHandler(this)
    private val installedPackagesListener = InstalledPackagesEventHandler(this)

    override fun handle(e: KioskEvent) {
        if (e is LauncherSelectedEvent) {
            subscribeAll()
        } else if (e is KioskModeNewLaunchersEvent) {
            // The holder is reset before the handlers are removed, the reverse of subscribeAll's
            // order.
            kioskUpdatingStateHolder.reset()

            apkDownloaderEventRepository.removeListener(apkDownloaderListener)
            apkInstallerEventRepository.removeListener(apkInstallerListener)
            installedPackagesEventRepository.removeListener(installedPackagesListener)
        }
    }

    /**
     * Пакеты с пустым именем и пакеты, которых нет среди приложений киоска,
     * игнорировать.
     */
    internal fun isPackageBlocked(packageName: String): Boolean {
        val kioskUtils = kioskPackageUtils
        val settingsProvider = this.settingsProvider
        // For example, in MultiAppMode with launcherApps holding "a" and "b", "a" is allowed and
        // "c" is blocked. In SingleAppMode only a name equal to singleAppPackageName passes, and a
        // blank name is blocked in either mode.
        val allowedPackages =
            if (packageName.isBlank()) {
                false
            } else {
                when (settingsProvider.singleAppModeSettings.launcherMode) {
                    LauncherMode.MultiAppMode ->
                        settingsProvider.singleAppModeSettings
                            .launcherApps.contains(packageName)

                    LauncherMode.SingleAppMode ->
                        settingsProvider.singleAppModeSettings
                            .singleAppPackageName == packageName
                }
            }
        return !allowedPackages
    }

    /**
     * Проверить, запущен ли киоск
     */
    internal fun isKioskActive(): Boolean {
        // Decided from what is actually installed on the device through kioskPackageUtils, not
        // from the updating state holder.
        return when (settingsProvider.singleAppModeSettings.launcherMode) {
            LauncherMode.MultiAppMode -> kioskPackageUtils.areAllLauncherAppsInstalled()
            LauncherMode.SingleAppMode -> !kioskPackageUtils.isSingleAppPackageMissing()
        }
    }

    /**
     * Проверить, идёт ли загрузка
     */
    internal fun isUpdatingActive(
    ): Boolean {
        val settings = settingsProvider.singleAppModeSettings
        val launcherMode = settings.launcherMode
        val holder = kioskUpdatingStateHolder
        // Read only from the holder: in multi-app mode it is the result of areAllAppsInstalled,
        // and in single-app mode it is whether the holder counts the configured package as
        // installed. The downloader handler compares this value before and after recording a
        // failure.
        return when (launcherMode) {
            LauncherMode.MultiAppMode -> {
                holder.areAllAppsInstalled()
            }

            LauncherMode.SingleAppMode -> {
                val singleAppPackageName = settings.singleAppPackageName
                holder.isInstalled(singleAppPackageName)
            }
        }
    }

    internal fun startKioskIfNeeded() {
        // A launch already pending blocks another one; the installed-packages handler clears the
        // flag once the kiosk is active.
        if (kioskModeInfoProvider.launchPending.get()) return
        val holder = kioskUpdatingStateHolder
        // The holder alone decides readiness; the mode is read only to tell the starter which
        // kiosk to launch.
        if (holder.isLaunchReady()) {
            val launcherMode = settingsProvider.singleAppModeSettings.launcherMode
            kioskModeStarter.launchKioskMode(launcherMode)
        }
    }

    internal fun reportKioskState() {
        val settings = settingsProvider.singleAppModeSettings
        val sr = settings
        val launcherMode = sr.launcherMode
        val packUtils = kioskPackageUtils
        val reporter = kioskReporter
        when (launcherMode) {
            LauncherMode.MultiAppMode -> {
                val holder = kioskUpdatingStateHolder
                val allAppsInstalled = holder
                    .areAllAppsInstalled()
                // Nothing is reported in multi-app mode until the holder counts all apps
                // installed. Then the apps still missing on the device are reported, and report
                // 16413 is added when the holder is launch ready or a launcher filter is set.
                if (allAppsInstalled) {
                    val uninstalledLauncherApps = packUtils.getUninstalledLauncherApps()
                    reporter.reportNotUpdatedApps(uninstalledLauncherApps)
                    val launchReady = holder.isLaunchReady()
                    val filter = openedFromLauncherAppHolder.filter
                    if (launchReady || filter.isNotBlank()) {
                        reporter.reports.add(16413)
                    }
                }
            }

            LauncherMode.SingleAppMode -> {
                // The single package is reported as not updated, together with report 16413, only
                // when it is missing.
                if (packUtils.isSingleAppPackageMissing()) {
                    val singleAppPackageName = sr.singleAppPackageName
                    reporter.reportNotUpdatedApps(listOf(
                        (singleAppPackageName)
                    ))
                    reporter.reports.add(16413)
                    return
                }
            }
        }
    }

    /**
     * Adds all three handlers and then resets the holder, so each subscription starts from a reset
     * holder state.
     */
    internal fun subscribeAll() {
        apkDownloaderEventRepository.addListener(apkDownloaderListener)
        apkInstallerEventRepository.addListener(apkInstallerListener)
        installedPackagesEventRepository.addListener(installedPackagesListener)
        kioskUpdatingStateHolder.reset()
    }

    /** Stops listening to the three repositories, as when the launchers are replaced. */
    internal fun unsubscribeAll() {
        // Mirrors the removal in handle but leaves the holder untouched.
        apkDownloaderEventRepository.removeListener(apkDownloaderListener)
        apkInstallerEventRepository.removeListener(apkInstallerListener)
        installedPackagesEventRepository.removeListener(installedPackagesListener)
    }
}
