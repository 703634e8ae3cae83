package com.evvania.antivirus.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.C_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.antivirus.AntivirusBasesUpdater
import app.common.Preconditions
import app.license.LicenseController
import com.dorrarex.dialogs.ConnectionRequiredReason
import com.evvania.antivirus.AntivirusUpdateReason
import com.evvania.antivirus.data.UpdateDatabaseRepository
import com.evvania.kmsshared.NetworkAvailabilityChecker
import com.evvania.licensing.LicensedAction

/**
 * The bases update screen's state, read from [repository], and its two actions: start an
 * on-demand update and cancel the running one.
 */
class UpdateDatabaseViewModel(
    application: Application,
    private val repository: UpdateDatabaseRepository,
    private val basesUpdater: AntivirusBasesUpdater,
    private val licenseController: LicenseController,
    private val networkChecker: NetworkAvailabilityChecker,
) : AndroidViewModel(application) {

    class UpdateInfo(
        val lastUpdateDate: LiveData<Long>,
        val basesReleaseDate: LiveData<Long>,
        val executionTime: LiveData<Long?>,
    )

    val updateInfo = UpdateInfo(repository.lastUpdateTime, repository.basesReleaseDate, repository.executionTime)
    val statusText: LiveData<Int> = repository.statusText
    val progress: LiveData<Int> = repository.progress
    val notificationEvents: LiveData<Int> = repository.notifications
    val errorEvents: LiveData<Int> = repository.errors

    /** Asks the screen to offer a connection; carries the reason. */
    val dialogEvents = C_2<ConnectionRequiredReason>(1)

    init {
        repository.start(viewModelScope)
    }

    fun status(): LiveData<StatusType> = repository.status

    /**
     * Without a network the screen offers a connection; a licence that does not allow updates
     * shows its restriction message. Otherwise the updater starts, and an accepted or already
     * pending update shows as Starting.
     */
    fun startUpdate() {
        if (!networkChecker.isNetworkAvailable()) {
            dialogEvents.value = ConnectionRequiredReason.DatabaseUpdate
            return
        }
        val licenseInfo = licenseController.licenseInfo
        if (!licenseInfo.isActionAllowed(LicensedAction.AntivirusBasesUpdate)) {
            repository.notifications.value = Preconditions.getRestrictionMessage(licenseInfo)
            return
        }
        when (basesUpdater.startUpdate(null, AntivirusUpdateReason.OnDemand)) {
            0, 1, -2 -> repository.status.value = StatusType.Starting
        }
    }

    /** Cancelling shows at once; the updater's end of the update then shows Cancelled. */
    fun cancelUpdate() {
        basesUpdater.cancelCurrentUpdate()
        repository.status.value = StatusType.Cancelling
    }

    override fun onCleared() {
        repository.stop()
    }
}
