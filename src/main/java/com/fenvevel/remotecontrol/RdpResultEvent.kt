package com.fenvevel.remotecontrol

/**
 * Outcome of the remote session request [sessionId].
 */
data class RdpResultEvent(
    val sessionId: String,
    val state: RemoteControlFacade.RdpResultState,
)
