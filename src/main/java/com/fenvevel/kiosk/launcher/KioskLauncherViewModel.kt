/*
 * Exposes the launcher apps and an exit signal to the UI as LiveData. The repository's replayed
 * flow is collected on the IO dispatcher and each package list is posted as `LauncherItemKey`
 * items, while the exit detector's callback posts the exit event. `onCleared` cancels the
 * collection and releases the repository and detector subscriptions.
 */
package com.fenvevel.kiosk.launcher

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenvevel.kiosk.KioskModeStateHolder
import com.fenvevel.kiosk.updating.KioskUpdatingStateHolder
import app.exit.ClickExitDetector
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class KioskLauncherViewModel(
    val clickExitDetector: ClickExitDetector,
    val openedFromLauncherAppHolder: LauncherModeFilter,
    private val kioskLauncherRepo: KioskLauncherRepository,
    val kioskUpdatingStateHolder: KioskUpdatingStateHolder,
    val kioskModeInfoProvider: KioskModeStateHolder,
    ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Starts with the configured list, unfiltered, which stays visible until the first emission
     * from the repository replaces it.
     */
    private val mutableLauncherApps: MutableLiveData<List<LauncherItemKey>> =
        MutableLiveData(kioskLauncherRepo.settingsProvider.singleAppModeSettings.launcherApps.toPackageItems())

    val launcherApps: MutableLiveData<List<LauncherItemKey>> = mutableLauncherApps

    private val mutableExitEvent: MutableLiveData<Unit> = MutableLiveData()
    val exitEvent: MutableLiveData<Unit> = mutableExitEvent

    private var viewModelScope: CoroutineScope? = null

    init {
        // Subscribing before collection starts is enough: the refresh inside `subscribe` fills the
        // replay cache, and the collector receives that list first.
        kioskLauncherRepo.subscribe()
        viewModelScope = CoroutineScope(ioDispatcher + SupervisorJob()).apply {
            launch {
                // `postValue` is needed because this collector runs on `ioDispatcher`, not the
                // main thread.
                kioskLauncherRepo.installedPackagesEventsFlow.collect { packages ->
                    mutableLauncherApps.postValue(packages.toPackageItems())
                }
            }
        }
        clickExitDetector.exitCallback = {
            mutableExitEvent.postValue(Unit)
        }
    }

    private fun Collection<String>.toPackageItems() =
        this.map { LauncherItemKey(it) }

    /**
     * Cancels the collector first so no further posts reach the cleared LiveData, then releases
     * the detector subscriptions and the repository listeners.
     */
    override fun onCleared() {
        viewModelScope?.cancel()
        clickExitDetector.subscriptions.unsubscribeAll()
        kioskLauncherRepo.unsubscribe()
    }
}
