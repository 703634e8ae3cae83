/*
 * Mirrors repository events into LiveData for the failed screen, starting at FAILED. The
 * repository is subscribed in the first init block, before the scope exists, and the collector
 * starts in the second. onCleared unsubscribes and then cancels that collector.
 */
package com.fenvevel.kiosk.updating.screen

import com.fenvevel.kiosk.KioskModeStateHolder as KioskModeInfoProvider
import com.fenvevel.kiosk.launcher.LauncherModeFilter as OpenedFromLauncherAppHolder
import com.fenvevel.kiosk.updating.KioskUpdatingEventRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class KioskUpdateFailedViewModel(
    private val kioskUpdatingEventRepo: KioskUpdatingEventRepository,
    private val kioskModeInfoProvider: KioskModeInfoProvider,
    private val openedFromLauncherAppHolder: OpenedFromLauncherAppHolder,
    ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    internal val mutableState = MutableLiveData(KioskUpdatingEvent.FAILED)
    val state: LiveData<KioskUpdatingEvent> = mutableState

    init {
        kioskUpdatingEventRepo.subscribe()
    }
    
    private val scope = CoroutineScope(ioDispatcher + SupervisorJob())

    init {
        scope.launch {
            // Collection runs on ioDispatcher, so postValue hands each event to the main thread.
            // If two events arrive before that thread runs, observers see only the later one.
            kioskUpdatingEventRepo.events.collect { event ->
                mutableState.postValue(event)
            }
        }
    }

    override fun onCleared() {
        kioskUpdatingEventRepo.unsubscribe()
        scope.cancel()
    }
}
