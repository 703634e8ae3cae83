package com.fenvevel.remotecontrol.webrtc

/**
 * What is known of the remote session: the id the administration server gave its request, or null
 * before one is assigned.
 */
data class SessionInfo(val sessionId: String?)
