package com.evvania.antivirus.data

import android.os.SystemClock
import androidx.lifecycle.C_2
import androidx.lifecycle.MutableLiveData
import app.antivirus.AntivirusEventRepository
import app.antivirus2.AvDatabaseAge
import app.concurrency.ExecutorPair
import app.scheduler.CoreUtils
import com.dorrarex.view.StringResourceIds
import com.evvania.antivirus.AntivirusEvent
import com.evvania.antivirus.AntivirusEventType
import com.evvania.antivirus.AntivirusUpdateError
import com.evvania.antivirus.ui.StatusType
import com.evvania.antivirus.ui.Timer
import com.evvania.events.EventHandler
import com.evvania.kmsshared.settings.Settings
import com.evvania.kmsshared.settings.SettingsSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Follows the antivirus bases update for the update screen: its status, the step it is on, its
 * progress and running time, the time of the last update that brought new bases and the release
 * date of the bases in use. The updater's events are handled on the primary executor and their
 * values posted; the running time is counted on [start]'s scope while an update runs.
 */
class UpdateDatabaseRepository(
    val settings: Settings,
    private val antivirusEventRepository: AntivirusEventRepository,
    private val executors: ExecutorPair,
) : EventHandler, SettingsSubscriber {
    val status = MutableLiveData(StatusType.Idle)
    val lastUpdateTime = MutableLiveData<Long>()
    val basesReleaseDate = MutableLiveData<Long>()
    val executionTime = MutableLiveData<Long?>()
    val statusText = MutableLiveData<Int>()
    val progress = MutableLiveData<Int>()
    val notifications = C_2<Int>(1)
    val errors = C_2<Int>(1)

    private var scope: CoroutineScope? = null
    private var timerJob: Job? = null

    /** Reads the current values and follows the updater and the update settings on [scope]. */
    fun start(scope: CoroutineScope) {
        this.scope = scope
        onLastUpdateTimeChanged()
        readBasesReleaseDate()
        settings.updateSettings.subject.all.addSubscriber(this)
        antivirusEventRepository.addListener(this)
    }

    fun stop() {
        antivirusEventRepository.removeListener(this)
        settings.updateSettings.subject.all.removeSubscriber(this)
        timerJob?.cancel()
        scope = null
    }

    override fun settingChanged() {
        scope?.launch { onLastUpdateTimeChanged() }
    }

    override fun onEvent(event: Any) {
        val antivirusEvent = event as AntivirusEvent
        executors.primaryExecutor.execute { handleEvent(antivirusEvent) }
    }

    private fun handleEvent(event: AntivirusEvent) {
        when (event.type) {
            AntivirusEventType.BasesUpdateStarted -> {
                status.postValue(StatusType.InProgress)
                statusText.postValue(StringResourceIds.update_status_server_selection)
                progress.postValue(0)
                scope?.launch { startTimer(this) }
            }
            AntivirusEventType.BasesUpdateServerSelected ->
                statusText.postValue(StringResourceIds.update_status_file_processing)
            AntivirusEventType.BasesUpdateProgressChanged -> progress.postValue(event.basesUpdateProgress)
            AntivirusEventType.BasesAlreadyLatest ->
                notifications.postValue(StringResourceIds.update_failed_no_new_bases_error)
            AntivirusEventType.BasesUpdateFailed -> {
                // Only an incorrect device date has its own message.
                errors.postValue(
                    if (event.basesUpdateError == AntivirusUpdateError.IncorrectDate) StringResourceIds.update_failed_date_incorrect_error
                    else StringResourceIds.update_failed_unknown_error
                )
                finish()
            }
            AntivirusEventType.BasesUpdateFinished -> finish()
            else -> {}
        }
    }

    /** A cancel asked for before the end shows as Cancelled, any other end as Finished. */
    private fun finish() {
        scope?.launch {
            timerJob?.cancel()
            status.value = if (status.value == StatusType.Cancelling) StatusType.Cancelled else StatusType.Finished
            readBasesReleaseDate()
        }
    }

    /** The bases in use have a release date only once the antivirus is initialized. */
    private fun readBasesReleaseDate() {
        if (CoreUtils.enabled) {
            basesReleaseDate.value = AvDatabaseAge.getDatabasesTimestamp()
        }
    }

    private fun startTimer(scope: CoroutineScope) {
        timerJob?.cancel()
        timerJob = scope.launch {
            val timer = Timer()
            // Collecting starts before the timer's first tick is emitted.
            launch(start = CoroutineStart.UNDISPATCHED) { collectAntivirusEvents(timer) }
            timer.start(this, SystemClock.uptimeMillis())
        }
    }
}
