/*
 * Holds the helper screen's dependencies and turns the click exit detector's callback into
 * LiveData that the activity observes to leave kiosk mode. When the view model is cleared, the
 * detector's subscriptions are released.
 */
package com.fenvevel.kiosk.helper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.exit.ClickExitDetector
import com.fenvevel.kiosk.KioskModeStateHolder
import com.fenvevel.kiosk.updating.KioskUpdatingStateHolder
import com.evvania.kmsshared.settings.SettingsProvider

class KioskHelperViewModel(
    val clickExitDetector: ClickExitDetector,
    val kioskUpdatingStateHolder: KioskUpdatingStateHolder,
    val settingsProvider: SettingsProvider,
    val kioskModeInfoProvider: KioskModeStateHolder,
) : ViewModel() {

    val exitRequest: MutableLiveData<Unit> = MutableLiveData()

    init {
        // postValue lets the callback fire from any thread; several posts made before the main
        // thread runs are delivered as one value.
        clickExitDetector.exitCallback = {
            exitRequest.postValue(Unit)
        }
    }

    val exitRequests: MutableLiveData<Unit> = exitRequest

    override fun onCleared() {
        clickExitDetector.subscriptions.unsubscribeAll()
    }

}
