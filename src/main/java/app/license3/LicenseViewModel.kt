/*
 * Keeps the license screen's activation state in a LiveData. It registers a listener with the
 * event handler in init and removes it in onCleared, so events reach it only while the view model
 * is alive.
 */
package app.license3

import androidx.lifecycle.MutableLiveData as D_2
import androidx.lifecycle.ViewModel
import app.actions.SwitchingEventListener
import app.license.ActivationEventHandler
import app.license.LicenseController
import com.evvania.kmsshared.ConnectionStateHolder

class LicenseViewModel(
    val licenseController: LicenseController,
    val networkAvailable: ConnectionStateHolder,
    private val licenseEventRepository: ActivationEventHandler
) : ViewModel() {
    private val licenseListener = SwitchingEventListener(this, 9)
    private val mutableState = D_2<ActivationState?>()
    /**
     * Exposes the same MutableLiveData object rather than a read-only view, so callers can also
     * set values.
     */
    val state: D_2<ActivationState?> get() = mutableState

    init {
        licenseEventRepository.addListener(licenseListener)
    }

    override fun onCleared() {
        licenseEventRepository.removeListener(licenseListener)
    }
}
