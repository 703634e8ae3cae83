package com.fenvevel.remotecontrol

import android.content.Context
import android.content.Intent
import com.evvania.KisMainIntents
import com.evvania.endpoint.CommandAttributes
import com.evvania.issues.IssueController
import com.evvania.issues.RemoteControlRequestIssue
import com.evvania.libadminkit.proxy.WebRtcIceCandidate
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpResultState
import com.fenvevel.remotecontrol.mediaprojection.autoconnect.AutoOpenRequestInfoController
import com.fenvevel.remotecontrol.webrtc.SessionDependencies
import com.fenvevel.remotecontrol.webrtc.SessionDescriptionData
import com.fenvevel.remotecontrol.webrtc.SessionManager
import intents.MediaProjectionIntents
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * The remote-control facade. A published result is kept for the administration server and a
 * synchronisation is started to deliver it; a request still waiting for the user is remembered
 * as pending, any other result ends it and goes to the server as the request's final status.
 */
class RemoteControlFacadeImpl(
    override val context: Context,
    val syncStarterProvider: Provider<*>,
    val sessionStoreProvider: Provider<*>,
    val connectionStateHolderProvider: Provider<RemoteSessionConnectionStateHolder>,
    val endpointStateProvider: Provider<*>,
    dispatcherProvider: Provider<*>,
) : RemoteControlFacade, RemoteControlNotifier {

    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.get() as CoroutineDispatcher)

    private val results = MutableSharedFlow<RdpResultEvent>(replay = 1, extraBufferCapacity = 16)

    /** The results published so far, the last one replayed to a new collector. */
    val rdpResults: SharedFlow<RdpResultEvent> = results.asSharedFlow()

    val sessionStarted = AtomicBoolean(false)
    val sessionFinished = AtomicBoolean(false)

    /** Puts the feature back to idle when a session ends; set by the component. */
    lateinit var resetHandlerProvider: Provider<RemoteSessionResetHandler>

    /** The session being shared, or null while none runs. */
    @Volatile
    var remoteSessionManager: SessionManager? = null

    private val sessionDependencies by lazy { SessionDependencies() }

    /**
     * Starts sharing the screen for the request [sessionId], with the media projection the user
     * granted: the screen-capture service comes to the foreground and sends the first frame.
     */
    fun startSession(sessionId: String, mediaProjectionIntent: Intent?) {
        remoteSessionManager = SessionManager(
            context,
            sessionId,
            mediaProjectionIntent,
            connectionStateHolderProvider.get(),
            sessionDependencies,
        )
        sessionFinished.set(false)
        sessionStarted.set(true)
        context.startService(MediaProjectionIntents.startIntent(context))
    }

    /**
     * The administrator asks, in a synchronisation, to see the screen: the request [sessionId]
     * waits for the user, with its issue, and its screen opens.
     */
    fun onSessionRequested(sessionId: String) {
        publishRdpResult(RdpResultEvent(sessionId, RdpResultState.WaitingForUserPermission))
        AutoOpenRequestInfoController(context, (sessionStoreProvider.get() as RemoteSessionStore).infoProvider)
            .handleRequestInfoChangedEvent()
    }

    /**
     * The administrator's side of session [sessionId] came with a synchronisation: the answer to
     * its offer with candidates, or, without [sdp], more candidates.
     */
    fun onAdministratorSignalling(sessionId: String, sdp: String?, candidates: List<WebRtcIceCandidate>) {
        val session = remoteSessionManager?.takeIf { it.sessionInfo.value.sessionId == sessionId } ?: return
        if (sdp != null) {
            session.onAnswerReceived(SessionDescriptionData(sdp, candidates))
        } else {
            candidates.forEach(session::handleIce)
        }
    }

    /** The request's issue stands while a request waits for the user's answer. */
    override fun publishRdpResult(event: RdpResultEvent) {
        val store = sessionStoreProvider.get() as RemoteSessionStore
        val waiting = event.state == RdpResultState.WaitingForUserPermission
        if (waiting) {
            store.savePendingRequest(event.sessionId)
        } else {
            store.clearPendingRequest()
            // Done once the session was connected, else failed with the state as the reason.
            CommandAttributes.reportStatus(event.sessionId, if (event.state == RdpResultState.Finished) null else event.state.name)
        }
        (KisMainIntents.appComponent.issuesProvider.get() as IssueController)
            .updateIssue(if (waiting) RemoteControlRequestIssue() else null, "RemoteControlRequestIssue")
        results.tryEmit(event)
        (syncStarterProvider.get() as Runnable).run()
        scope.launch { sendRdpResultLoop(this) }
    }

    fun post(event: RdpResultEvent) = publishRdpResult(event)
}
