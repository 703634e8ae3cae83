package com.fenvevel.remotecontrol.webrtc

import android.content.Context
import android.content.Intent
import android.view.WindowManager
import com.evvania.endpoint.CommandAttributes
import com.evvania.libadminkit.proxy.WebRtcIceCandidate
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpDisconnectReason
import com.fenvevel.remotecontrol.RemoteSessionConnectionStateHolder
import com.fenvevel.remotecontrol.commands.CommandsHandler
import com.fenvevel.remotecontrol.events.RemoteSessionConnectionState
import intents.MediaProjectionIntents
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * One remote screen-sharing session: captures the screen granted by [mediaProjectionIntent],
 * offers it to the administrator over a peer connection and shows the border while connected.
 * Peer connection work runs on [peerDispatcher], one task at a time; toasts run on
 * [mainDispatcher]. The screen-capture service tears the session down.
 */
class SessionManager(
    val context: Context,
    sessionId: String?,
    val mediaProjectionIntent: Intent?,
    val connectionStateHolder: RemoteSessionConnectionStateHolder,
    val dependencies: SessionDependencies,
) {
    private val peerExecutor = Executors.newSingleThreadExecutor()

    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    val peerDispatcher: CoroutineDispatcher = peerExecutor.asCoroutineDispatcher()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    init {
        // The peer thread ends with the session's scope.
        scope.coroutineContext[Job]?.invokeOnCompletion { peerExecutor.shutdown() }
    }

    val sessionInfo = MutableStateFlow(SessionInfo(sessionId))

    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val surfaceTextureHelper: SurfaceTextureHelper by lazy { SurfaceTextureHelper.create(CAPTURE_THREAD_NAME) }
    val borderOverlayController = BorderOverlayController(
        context,
        CommandsHandler.AccessibilityServiceWrapper().also { it.request(context) },
    )

    val capturerHolder: Lazy<VideoCapturer?> = lazy { createVideoCapturer() }
    val videoSourceHolder: Lazy<VideoSource?> = lazy { createVideoSource() }

    /** The capturer, once one was made. */
    val videoCapturer: VideoCapturer?
        get() = if (capturerHolder.isInitialized()) capturerHolder.value else null

    var videoTrack: VideoTrack? = null
    var dataChannel: DataChannel? = null
    var dataChannelObserver: DataChannel.Observer? = null
    var screenWidth = 0
    var screenHeight = 0

    /** The offer made for the administrator, without candidates; see [localDescriptionWithCandidates]. */
    @Volatile
    var localSessionDescription: SessionDescriptionData? = null

    private val localIceCandidates = CopyOnWriteArrayList<WebRtcIceCandidate>()
    private val peerConnectionHandlerHolder = lazy { createPeerConnectionHandler() }
    private val answers = Channel<SessionDescriptionData>(Channel.CONFLATED)

    /** The session's one peer connection, made on first use. */
    fun peerConnectionHandler(): PeerConnectionHandler = peerConnectionHandlerHolder.value

    fun sessionPeerConnectionListener(): SessionPeerConnectionListener = createSessionPeerConnectionListener()

    fun addLocalIceCandidate(candidate: WebRtcIceCandidate) {
        localIceCandidates.add(candidate)
        reportOffer()
    }

    /** Sends the offer with every candidate gathered so far with the request's status, once it is made. */
    fun reportOffer() {
        val offer = localDescriptionWithCandidates() ?: return
        sessionInfo.value.sessionId?.let { CommandAttributes.reportSessionOffer(it, offer.sdp, offer.iceCandidates) }
    }

    /** The offer with every candidate gathered so far, or null before the offer is made. */
    fun localDescriptionWithCandidates(): SessionDescriptionData? =
        localSessionDescription?.copy(iceCandidates = localIceCandidates.toList())

    /** Applies a candidate of the administrator's side. */
    fun handleIce(candidate: WebRtcIceCandidate) {
        peerConnectionHandler().addIceCandidate(IceCandidate(candidate.sdpMid, candidate.lineIndex, candidate.candidate))
    }

    /** The administrator's answer to the offer; the last one received wins. */
    fun onAnswerReceived(answer: SessionDescriptionData) {
        answers.trySend(answer)
    }

    /** The shared screen changed size (a rotation): capture goes on at the new size. */
    fun onBorderSizeChanged(width: Int, height: Int) {
        screenWidth = width
        screenHeight = height
        (videoCapturer as? ScreenCapturerAndroid)?.changeCaptureFormat(width, height, FRAME_RATE)
    }

    /**
     * Starts sharing: the first frame is captured into a track, an offer is made for it and the
     * administrator's answer is awaited. Without an answer in time the session ends as an initial
     * connection error.
     */
    fun sendFirstFrameAndWaitForResponse() {
        connectionStateHolder.updateState(RemoteSessionConnectionState.Connecting)
        scope.launch(peerDispatcher) {
            // Without a track the capture error was already shown and the session is being closed.
            val track = createLocalVideoTrack() ?: return@launch
            videoTrack = track
            peerConnectionHandler().peerConnection.addTrack(track, listOf(STREAM_ID))
            onSessionScreenReady()
            val answer = withTimeoutOrNull(ANSWER_TIMEOUT_MS) { answers.receive() }
            if (answer == null) {
                context.startService(
                    MediaProjectionIntents.disconnectIntent(context, true, RdpDisconnectReason.InitialConnectionError)
                )
                return@launch
            }
            handleAnswer(answer)
        }
    }

    private companion object {
        const val CAPTURE_THREAD_NAME = "ScreenCapturerThread"
        const val STREAM_ID = "ScreenStream"
        const val FRAME_RATE = 30
        const val ANSWER_TIMEOUT_MS = 60_000L
    }
}
