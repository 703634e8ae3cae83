/*
 * Mirrors repository events into LiveData for the progress screen, starting at UPDATING until the
 * repository replays or emits an event. It subscribes the repository on creation. In onCleared it
 * cancels its collector before unsubscribing.
 */
package com.fenvevel.kiosk.updating.screen

import com.fenvevel.kiosk.updating.KioskUpdatingEventRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class KioskUpdateProgressViewModel(
    private val kioskUpdatingEventRepo: KioskUpdatingEventRepository,
    ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    internal val mutableState = MutableLiveData(KioskUpdatingEvent.UPDATING)
    val state: LiveData<KioskUpdatingEvent> = mutableState

    init {
        kioskUpdatingEventRepo.subscribe()
    }

    /**
     * The scope is created after the subscribing init block and before the collecting one, because
     * property initializers and init blocks run in declaration order.
     */
    private val scope = CoroutineScope(ioDispatcher + SupervisorJob())

    init {
        scope.launch {
            kioskUpdatingEventRepo.events.collect { event ->
                mutableState.postValue(event)
            }
        }
    }

    override fun onCleared() {
        scope.cancel()
        kioskUpdatingEventRepo.unsubscribe()
    }

}
