package com.fenvevel.remotecontrol.webrtc

import com.evvania.libadminkit.proxy.WebRtcIceCandidate

/**
 * A session description as it travels to and from the administration server: the SDP text and the
 * ICE candidates gathered for it.
 */
data class SessionDescriptionData(
    val sdp: String,
    val iceCandidates: List<WebRtcIceCandidate> = emptyList(),
)
