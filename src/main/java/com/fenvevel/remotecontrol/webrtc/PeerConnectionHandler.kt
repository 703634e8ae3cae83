package com.fenvevel.remotecontrol.webrtc

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * Wraps the session's peer connection: turns its callback calls into suspending results and hands
 * the connection's events to [listener] on [peerDispatcher], one after another.
 */
class PeerConnectionHandler(
    private val constraints: MediaConstraints,
    private val listener: SessionPeerConnectionListener,
    peerDispatcher: CoroutineDispatcher,
) : PeerConnection.Observer {

    lateinit var peerConnection: PeerConnection

    private val eventScope = CoroutineScope(SupervisorJob() + peerDispatcher)

    suspend fun createOffer(): Result<SessionDescription> = suspendCancellableCoroutine { continuation ->
        peerConnection.createOffer(object : SdpObserver {
            override fun onCreateSuccess(description: SessionDescription) {
                continuation.resume(Result.success(description))
            }

            override fun onSetSuccess() {
            }

            override fun onCreateFailure(error: String) {
                continuation.resume(Result.failure(IllegalStateException(error)))
            }

            override fun onSetFailure(error: String) {
            }
        }, constraints)
    }

    suspend fun setLocalDescription(description: SessionDescription): Result<Unit> =
        setDescription { observer -> peerConnection.setLocalDescription(observer, description) }

    suspend fun setRemoteDescription(description: SessionDescription): Result<Unit> =
        setDescription { observer -> peerConnection.setRemoteDescription(observer, description) }

    fun addIceCandidate(candidate: IceCandidate): Boolean = peerConnection.addIceCandidate(candidate)

    private suspend fun setDescription(apply: (SdpObserver) -> Unit): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            apply(object : SdpObserver {
                override fun onCreateSuccess(description: SessionDescription) {
                }

                override fun onSetSuccess() {
                    continuation.resume(Result.success(Unit))
                }

                override fun onCreateFailure(error: String) {
                }

                override fun onSetFailure(error: String) {
                    continuation.resume(Result.failure(IllegalStateException(error)))
                }
            })
        }

    override fun onIceCandidate(candidate: IceCandidate) {
        eventScope.launch { listener.onIceCandidate(candidate) }
    }

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {
        eventScope.launch { listener.onIceConnectionChange(state) }
    }

    override fun onDataChannel(dataChannel: DataChannel) {
        eventScope.launch { listener.onDataChannel(dataChannel) }
    }
}
