package com.fenvevel.remotecontrol.webrtc

import com.evvania.libadminkit.proxy.WebRtcIceCandidate
import com.fenvevel.remotecontrol.RemoteControlFacade.RdpDisconnectReason
import com.fenvevel.remotecontrol.commands.CommandsHandler
import com.fenvevel.remotecontrol.events.RemoteSessionConnectionState
import intents.MediaProjectionIntents
import kotlinx.coroutines.withContext
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection

/**
 * Follows the session's peer connection: gathered candidates join the local description, a
 * connection that comes up shows the border, and one that fails ends the session.
 */
class SessionPeerConnectionListener(private val sessionManager: SessionManager) {

    fun onIceCandidate(candidate: IceCandidate) {
        sessionManager.addLocalIceCandidate(
            WebRtcIceCandidate(candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp)
        )
    }

    suspend fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {
        val stateHolder = sessionManager.connectionStateHolder
        when (state) {
            PeerConnection.IceConnectionState.CONNECTED -> {
                if (stateHolder.remoteSessionState != RemoteSessionConnectionState.Connected) {
                    stateHolder.updateState(RemoteSessionConnectionState.Connected)
                    withContext(sessionManager.mainDispatcher) { sessionManager.onConnected() }
                }
            }

            PeerConnection.IceConnectionState.FAILED,
            PeerConnection.IceConnectionState.DISCONNECTED -> {
                val context = sessionManager.context
                context.startService(
                    MediaProjectionIntents.disconnectIntent(context, true, RdpDisconnectReason.InitialConnectionError)
                )
            }

            else -> Unit
        }
    }

    /** A channel the administrator opens carries the input commands of the session. */
    fun onDataChannel(dataChannel: DataChannel) {
        val observer = CommandsHandler(sessionManager.context)
        sessionManager.dataChannelObserver?.let { sessionManager.dataChannel?.unregisterObserver() }
        dataChannel.registerObserver(observer)
        sessionManager.dataChannel = dataChannel
        sessionManager.dataChannelObserver = observer
    }
}
