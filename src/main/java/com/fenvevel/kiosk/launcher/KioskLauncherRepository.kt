/*
 * Keeps a live list of launcher apps that are configured, installed and not marked as failed
 * updates, and publishes it through a replayed shared flow. Package install events for configured
 * launcher apps, failed-update events and changes to either of two settings each trigger
 * `refreshLauncherApps`, which recomputes the list with `getVisibleLauncherApps` and emits it.
 * `subscribe` starts these listeners and `unsubscribe` stops them; both keep their handles in
 * nullable fields, so `subscribe` can be called again later.
 */
package com.fenvevel.kiosk.launcher

import app.inventory.AppListProvider
import com.fenvevel.kiosk.updating.KioskUpdatingStateHolder
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.SettingsProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import app.packages.InstalledPackagesEventRepository

class KioskLauncherRepository(
    private val installedPackagesEventRepository: InstalledPackagesEventRepository,
    internal val settingsProvider: SettingsProvider,
    private val installedAppsInfoProvider: AppListProvider,
    private val kioskUpdatingStateHolder: KioskUpdatingStateHolder,
    dispatcher: CoroutineDispatcher
) {

    /**
     * The scope is created lazily on first use and is never cancelled itself; only the jobs
     * launched in it are cancelled, so a later `subscribe` can launch new jobs in it.
     */
    private val scope by lazy { CoroutineScope(dispatcher) }
    private var installedPackagesJob: Job? = null
    private var updatingAppsJob: Job? = null
    private var settingSubscription: CompositeSettingSubscription? = null

    /**
     * With replay 1 and DROP_OLDEST, `tryEmit` never suspends or fails, and each new collector
     * receives the latest list at once.
     */
    @JvmField
    internal val installedPackagesEvents = MutableSharedFlow<List<String>>(
        replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    internal val installedPackagesEventsFlow = installedPackagesEvents.asSharedFlow()

    /**
     * Each of the three listeners is created only while its holder is null, so repeated calls
     * don't duplicate them; the closing refresh stores the current list in the replay cache even
     * if no event has arrived yet.
     */
    fun subscribe() {
        subscribeToInstalledPackages()
        subscribeToUpdatingAppsCollection()
        if (settingSubscription == null) {
            settingSubscription = CompositeSettingSubscription().apply {
                subscribe(
                    { refreshLauncherApps() },
                    settingsProvider.singleAppModeSettings.subject.launcherApps,
                    settingsProvider.applicationControlSettings.subject.appsList,
                )
            }
        }
        refreshLauncherApps()
    }

    /**
     * Nulling each holder after cancelling it lets the next `subscribe` rebuild that listener.
     */
    fun unsubscribe() {
        installedPackagesJob?.cancel()
        installedPackagesJob = null
        updatingAppsJob?.cancel()
        updatingAppsJob = null
        settingSubscription?.unsubscribeAll()
        settingSubscription = null
    }

    private fun subscribeToInstalledPackages() {
        if (installedPackagesJob == null) {
            installedPackagesJob = scope.launch {
                installedPackagesEventRepository.events
                    // only events about packages configured as launcher apps matter
                    .filter { event ->
                        settingsProvider.singleAppModeSettings.launcherApps.contains(event.packageName ?: "")
                    }
                    .collect { refreshLauncherApps() }
            }
        }
    }

    private fun subscribeToUpdatingAppsCollection() {
        if (updatingAppsJob == null) {
            updatingAppsJob = scope.launch {
                kioskUpdatingStateHolder.failedPackagesUpdates
                    .collect { refreshLauncherApps() }
            }
        }
    }

    private fun refreshLauncherApps() {
        installedPackagesEvents.tryEmit(getVisibleLauncherApps())
    }

    /**
     * Keeps the configured order and drops any package that is not installed or is failed. For
     * example, configured [a, b, c] with b not installed and c failed yields [a].
     */
    fun getVisibleLauncherApps() = settingsProvider.singleAppModeSettings.launcherApps
        .filterTo(ArrayList()) {
            val isInstalled = installedAppsInfoProvider.isPackageInstalled(it)
            val isNotFailed = !kioskUpdatingStateHolder.isFailed(it)
            isInstalled && isNotFailed
        }
}
