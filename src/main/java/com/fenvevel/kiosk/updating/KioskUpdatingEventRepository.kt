/*
 * Turns changes in installed packages, failed packages and two settings subjects into
 * KioskUpdatingEvent values on one replaying shared flow. subscribe starts three sources, each at
 * most once: a settings subscription and two coroutines that each collect one of
 * KioskUpdatingStateHolder's update flows. unsubscribe stops all three and clears them, so a later
 * subscribe starts them again. INSTALLED is emitted only when the state holder reports launch
 * readiness, and FAILED only when the failed set is non-empty.
 */
package com.fenvevel.kiosk.updating

import com.fenvevel.kiosk.KioskModeStateHolder as KioskModeInfoProvider
import com.fenvevel.kiosk.KioskPackageUtils
import com.fenvevel.kiosk.updating.screen.KioskUpdatingEvent
import com.evvania.kmsshared.settings.CompositeSettingSubscription
import com.evvania.kmsshared.settings.SettingsProvider
import app.packages.InstalledPackagesEventRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class KioskUpdatingEventRepository(
    internal val installedPackagesEventRepository: InstalledPackagesEventRepository,
    @JvmField internal val settingsProvider: SettingsProvider,
    @JvmField internal val kioskPackageUtils: KioskPackageUtils,
    @JvmField internal val kioskUpdatingStateHolder: KioskUpdatingStateHolder,
    private val kioskModeInfoProvider: KioskModeInfoProvider,
    dispatcher: CoroutineDispatcher,
) {

    /**
     * Created on the first subscribe. The SupervisorJob keeps a failure in one launched job from
     * cancelling the other.
     */
    private val scope by lazy { CoroutineScope(dispatcher + SupervisorJob()) }

    /**
     * With one replayed value and DROP_OLDEST, tryEmit never has to suspend or fail. A collector
     * that starts late still receives the most recent event.
     */
    private val eventFlow = MutableSharedFlow<KioskUpdatingEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private var installedPackagesJob: Job? = null
    private var failedAppsJob: Job? = null
    private var settingsSubscription: CompositeSettingSubscription? = null

    val events = eventFlow.asSharedFlow()

    fun emitEvent(event: KioskUpdatingEvent) {
        eventFlow.tryEmit(event)
    }

    fun subscribe() {
        if (settingsSubscription == null) {
            val subscription = CompositeSettingSubscription()
            // The callback re-checks readiness whenever one of the subjects listed after it
            // reports. A settings change can therefore complete the update without any new
            // install.
            subscription.subscribe(
                {
                    if (kioskUpdatingStateHolder.isLaunchReady()) {
                        emitEvent(KioskUpdatingEvent.INSTALLED)
                    }
                },
                settingsProvider.singleAppModeSettings.subject.all,
                settingsProvider.applicationControlSettings.subject.appsList
            )
            settingsSubscription = subscription
        }
        if (installedPackagesJob == null) {
            installedPackagesJob = subscribeToInstalledPackages()
        }
        if (failedAppsJob == null) {
            failedAppsJob = subscribeToFailedAppsCollection()
        }
    }

    fun unsubscribe() {
        installedPackagesJob?.cancel()
        installedPackagesJob = null
        failedAppsJob?.cancel()
        failedAppsJob = null
        settingsSubscription?.unsubscribeAll()
        settingsSubscription = null
    }

    private fun subscribeToInstalledPackages(): Job = scope.launch {
        // This runs as a child of the returned job, so cancelling that job in unsubscribe stops it
        // together with the collector below.
        launch { SubscribeToInstalledPackages(this@KioskUpdatingEventRepository)() }
        kioskUpdatingStateHolder.installedPackagesUpdates.collect {
            if (kioskUpdatingStateHolder.isLaunchReady()) {
                emitEvent(KioskUpdatingEvent.INSTALLED)
            }
        }
    }

    private fun subscribeToFailedAppsCollection(): Job = scope.launch {
        launch { SubscribeToFailedAppsCollection(this@KioskUpdatingEventRepository)() }
        // An empty set, such as the one reset emits, produces no event.
        kioskUpdatingStateHolder.failedPackagesUpdates.collect { failedPackages ->
            if (failedPackages.isNotEmpty()) {
                emitEvent(KioskUpdatingEvent.FAILED)
            }
        }
    }
}
