/*
 * Applies a received answer as the remote description, then passes each of its bundled ICE
 * candidates to handleIce.
 */
package com.fenvevel.remotecontrol.webrtc

import org.webrtc.SessionDescription

internal suspend fun SessionManager.handleAnswer(answer: SessionDescriptionData) {
    val handler = peerConnectionHandler()
    val sessionDescription = SessionDescription(SessionDescription.Type.ANSWER, answer.sdp)
    handler.setRemoteDescription(sessionDescription)
    answer.iceCandidates.forEach { handleIce(it) }
}
