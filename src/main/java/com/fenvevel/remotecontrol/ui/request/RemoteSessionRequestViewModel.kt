package com.fenvevel.remotecontrol.ui.request

import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.time.TimeProvider
import border.BorderSize
import com.evvania.endpoint.SyncManager
import com.fenvevel.remotecontrol.RdpResultEvent
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpResultState
import com.fenvevel.remotecontrol.RemoteControlFacadeImpl
import com.fenvevel.remotecontrol.RemoteControlInfoProvider
import com.fenvevel.remotecontrol.RemoteSessionConnectionStateHolder
import com.fenvevel.remotecontrol.events.RemoteSessionConnectionState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import remotecontrolevents.RemoteControlEventRepository

/**
 * The state of the remote session request screen. The user has a while to answer; after it the
 * request is reported as waiting for the user and the screen closes, the request staying pending.
 * Accepting starts the session with the screen capture the user granted and waits for the
 * administrator; refusing reports the request cancelled.
 */
class RemoteSessionRequestViewModel(
    val remoteControlFacade: RemoteControlFacadeImpl,
    val connectionStateHolder: RemoteSessionConnectionStateHolder,
    val licenseController: SyncManager,
    val clock: TimeProvider,
    private val infoProvider: RemoteControlInfoProvider,
    eventRepository: RemoteControlEventRepository,
    autoStart: Boolean,
) : ViewModel() {

    /** Why a session could not be set up, as the error dialog tells it. */
    enum class ErrorType {
        None,
        ConnectionTimeout,
        EndedByAdministrator,
    }

    /** The request being answered; [rdpPackageName] is the id the server gave the request. */
    data class RequestSession(val rdpPackageName: String)

    private val connecting = MutableStateFlow(false)
    private val error = MutableStateFlow(ErrorType.None)
    private val dismissed = MutableStateFlow(false)

    val isConnecting: StateFlow<Boolean> = connecting.asStateFlow()
    val errorType: StateFlow<ErrorType> = error.asStateFlow()

    /** True once the screen is to close. */
    val isDismissed: StateFlow<Boolean> = dismissed.asStateFlow()

    /** The real size of the screen to be shared. */
    val borderSize: BorderSize
        get() {
            val metrics = DisplayMetrics()
            val windowManager = remoteControlFacade.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealMetrics(metrics)
            return BorderSize(metrics.widthPixels, metrics.heightPixels)
        }

    private var autoConnectionTimeoutJob: Job? = null
    private var rdpAnswerJob: Job? = null

    init {
        viewModelScope.launch { eventRepository.collectRemoteControlEvents(this@RemoteSessionRequestViewModel) }
        if (autoStart) {
            autoConnectionTimeoutJob = viewModelScope.launch { awaitAutoConnectionTimeout(this@RemoteSessionRequestViewModel) }
        }
        viewModelScope.launch {
            connectionStateHolder.states.collect { state -> onConnectionState(state) }
        }
    }

    fun currentRequestSession(): RequestSession? =
        (infoProvider.requestInfoHolder.get() as? String)?.let { RequestSession(it) }

    /**
     * The user accepted and granted the screen capture [mediaProjectionData] (null when the system
     * refused it): the session starts and the administrator's answer is awaited.
     */
    fun accept(mediaProjectionData: Intent?) {
        autoConnectionTimeoutJob?.cancel()
        val requestSession = currentRequestSession()
        if (requestSession == null) {
            dismiss()
            return
        }
        connecting.value = true
        remoteControlFacade.startSession(requestSession.rdpPackageName, mediaProjectionData)
        rdpAnswerJob = viewModelScope.launch { awaitRdpAnswer(this@RemoteSessionRequestViewModel) }
    }

    /** The user refused: the request is reported cancelled and is no longer pending. */
    fun refuse() {
        autoConnectionTimeoutJob?.cancel()
        currentRequestSession()?.let {
            remoteControlFacade.publishRdpResult(RdpResultEvent(it.rdpPackageName, RdpResultState.CanceledByUser))
        }
        dismiss()
    }

    fun dismiss() {
        dismissed.value = true
    }

    private fun onConnectionState(state: RemoteSessionConnectionState) {
        when (state) {
            RemoteSessionConnectionState.Connected -> {
                rdpAnswerJob?.cancel()
                connecting.value = false
                dismiss()
            }

            RemoteSessionConnectionState.TimeoutError -> showError(ErrorType.ConnectionTimeout)
            RemoteSessionConnectionState.EndedByAdministrator -> showError(ErrorType.EndedByAdministrator)
            else -> Unit
        }
    }

    private fun showError(type: ErrorType) {
        if (!connecting.value) {
            return
        }
        rdpAnswerJob?.cancel()
        connecting.value = false
        error.value = type
    }

    companion object {
        /** How long the user has to answer before the request is left pending. */
        const val WAIT_FOR_PERMISSION_STATE_TIMEOUT_MS = 60_000L

        /** How long the administrator has to answer once the user accepted. */
        const val REQUEST_RDP_ANSWER_TIMEOUT_MS = 60_000L

        /** How often the wait for the administrator's answer checks the synchronisation. */
        const val REQUEST_RDP_ANSWER_STEP_MS = 5_000L
    }
}
